/*
 * Supplies the attachment rows of the discussion header's list: each row shows a file's name and
 * its size as formatted by SDUtils.getFileSize. Rows are recycled through convertView, with a
 * ViewHolder kept as the view's tag, so the two TextViews are looked up only when a row is first
 * inflated.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.FilesBean;
import com.peldavan.mobile.cloud.utils.SDUtils;

import java.util.List;

/**
 * app 附件列表显示
 */
public class DiscussFilesListAdapter extends BaseListViewAdapter<FilesBean> {
  private final String TAG = "DiscussFilesListAdapter";

  public DiscussFilesListAdapter(Context context, List<FilesBean> list) {
    super(context, list);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    // 条目布局为null
    if (convertView == null) {
      viewHolder = new ViewHolder();
      // 加载条目布局
      convertView = inflater.inflate(R.layout.item_discuss_files_list, null);
      viewHolder.mViewFilesName   = (TextView) convertView.findViewById(R.id.mViewFilesName);
      viewHolder.mViewFilesSize   = (TextView) convertView.findViewById(R.id.mViewFilesSize);
      // 设置标签
      convertView.setTag(viewHolder);
    } else {
      // 取出标签;
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Both texts are set on every call, so a reused row never keeps the previous file's name or
    // size.
    viewHolder.mViewFilesName.setText(list.get(position).getName()); //附件名称
    viewHolder.mViewFilesSize.setText(SDUtils.getFileSize(list.get(position).getSize())); //附件大小

    return convertView;
  }

  /**
   * 自定义ViewHolder类
   */
  public final class ViewHolder {
    private TextView mViewFilesName;
    private TextView mViewFilesSize;
  }

}
