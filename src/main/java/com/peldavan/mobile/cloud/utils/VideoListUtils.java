/*
 * Filters and searches a three-level course tree of chapters, sections and items. The filtering
 * methods prune items by their type string, then rebuild new section and chapter beans that hold
 * only the survivors, dropping any section or chapter left empty. getVideoItemList flattens the
 * tree into one item list. The position methods turn an item id back into chapter/section/item
 * indices, or an index in a flat list. isOpen and isOutOfTime compare numeric time strings and are
 * what getVisibleVideo uses to hide units that have not opened yet.
 */
package com.peldavan.mobile.cloud.utils;

import android.text.TextUtils;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;

import java.util.ArrayList;
import java.util.List;

public class VideoListUtils {

    /**
     * Keeps only items whose type is "0", "7" or "4" and drops null items. For example, a section
     * with item types [0, 2, 4] keeps [0, 4], a section with only [3] is dropped, and a chapter
     * whose sections are all dropped is dropped too. Null or empty input gives an empty list.
     * Items are removed from the caller's own item lists, so the input tree is changed as well.
     */
    public static List<CourseChapterBean> getCourseList(List<CourseChapterBean> courseChapter){
        List<CourseChapterBean> courseList=new ArrayList<>();
        for(int i=0;courseChapter!=null&&i<courseChapter.size();i++){
            List<CourseSequentialsBean> courseSeq = courseChapter.get(i).getChildren();
            List<CourseSequentialsBean> courseSeqList=new ArrayList<>();
            for(int j=0;courseSeq!=null&&j<courseSeq.size();j++){
                List<CourseSequentialsBean.ItemsBeanX> beanXes = courseSeq.get(j).getItems();
                CourseSequentialsBean beanX=courseSeq.get(j);
                // The copy is built before filtering but added only if items remain; it gets the
                // unit id, name and open/end times and shares the pruned item list.
                CourseSequentialsBean seqBeanX=new CourseSequentialsBean();
                for(int k=0;beanXes!=null&&k<beanXes.size();k++){
                    CourseSequentialsBean.ItemsBeanX fitBeanX = beanXes.get(k);
                    if(fitBeanX==null||(!"0".equals(fitBeanX.getType()) && !"7".equals(fitBeanX.getType()) && !"4".equals(fitBeanX.getType())))//非视频和非直播
                    {
                        // Removing shifts the next item into index k, so k is stepped back to
                        // examine that index again. For items [a, b, c] with b removed at k=1, k
                        // becomes 0, the loop raises it to 1, and c is checked next.
                        beanXes.remove(k);
                        k--;
                    }
                }
                if(beanXes!=null&&beanXes.size()>0){
                    seqBeanX.setUnit_id(beanX.getUnit_id());
                    seqBeanX.setUnit_name(beanX.getUnit_name());
                    seqBeanX.setOpen_time(beanX.getOpen_time());
                    seqBeanX.setEnd_time(beanX.getEnd_time());
                    seqBeanX.setItems(beanXes);
                    courseSeqList.add(seqBeanX);
                }

            }
            if(courseSeqList!=null&&courseSeqList.size()>0)
            {
                CourseChapterBean courseChapterBean = courseChapter.get(i);
                // A new chapter bean carries only name, id and open/end times plus the filtered
                // sections; other fields of the source chapter are not copied.
                CourseChapterBean bean=new CourseChapterBean();
                bean.setUnit_name(courseChapterBean.getUnit_name());
                bean.setUnit_id(courseChapterBean.getUnit_id());
                bean.setOpen_time(courseChapterBean.getOpen_time());
                bean.setEnd_time(courseChapterBean.getEnd_time());
                bean.setChildren(courseSeqList);
                courseList.add(bean);
            }

        }
        return  courseList;
    }

    /**
     * Same pruning and rebuilding as getCourseList, but only type "0" items survive. It also
     * removes the other items from the caller's lists.
     */
    public static List<CourseChapterBean> getVideoList(List<CourseChapterBean> courseChapter){
        List<CourseChapterBean> courseList=new ArrayList<>();
        for(int i=0;courseChapter!=null&&i<courseChapter.size();i++){
            List<CourseSequentialsBean> courseSeq = courseChapter.get(i).getChildren();
            List<CourseSequentialsBean> courseSeqList=new ArrayList<>();
            for(int j=0;courseSeq!=null&&j<courseSeq.size();j++){
                List<CourseSequentialsBean.ItemsBeanX> beanXes = courseSeq.get(j).getItems();
                CourseSequentialsBean beanX=courseSeq.get(j);
                CourseSequentialsBean seqBeanX=new CourseSequentialsBean();
                for(int k=0;beanXes!=null&&k<beanXes.size();k++){
                    CourseSequentialsBean.ItemsBeanX fitBeanX = beanXes.get(k);
                    if(fitBeanX==null||!"0".equals(fitBeanX.getType()))//非视频
                    {
                        beanXes.remove(k);
                        k--;
                    }
                }
                if(beanXes!=null&&beanXes.size()>0){
                    seqBeanX.setUnit_id(beanX.getUnit_id());
                    seqBeanX.setUnit_name(beanX.getUnit_name());
                    seqBeanX.setOpen_time(beanX.getOpen_time());
                    seqBeanX.setEnd_time(beanX.getEnd_time());
                    seqBeanX.setItems(beanXes);
                    courseSeqList.add(seqBeanX);
                }

            }
            if(courseSeqList!=null&&courseSeqList.size()>0)
            {
                CourseChapterBean courseChapterBean = courseChapter.get(i);
                CourseChapterBean bean=new CourseChapterBean();
                bean.setUnit_name(courseChapterBean.getUnit_name());
                bean.setUnit_id(courseChapterBean.getUnit_id());
                bean.setOpen_time(courseChapterBean.getOpen_time());
                bean.setEnd_time(courseChapterBean.getEnd_time());
                bean.setChildren(courseSeqList);
                courseList.add(bean);
            }

        }
        return  courseList;
    }

    /**
     * Walks chapters, then sections, then items in order and collects every non-null type "0"
     * item. The result is a new list of the same item objects, so an item's index here matches
     * getVideoItemPositionOne's search order.
     */
    public static List<CourseSequentialsBean.ItemsBeanX> getVideoItemList(List<CourseChapterBean> courseChapterVideo){
        List<CourseSequentialsBean.ItemsBeanX> courseVideoList=new ArrayList<>();
        for(int i=0;courseChapterVideo!=null&&i<courseChapterVideo.size();i++){
            List<CourseSequentialsBean> courseSequentials=courseChapterVideo.get(i).getChildren();
            for(int j=0;courseSequentials!=null&&j<courseSequentials.size();j++){
                List<CourseSequentialsBean.ItemsBeanX> courseVideoItems=courseSequentials.get(j).getItems();
                for(int k=0;courseVideoItems!=null&&k<courseVideoItems.size();k++){
                    CourseSequentialsBean.ItemsBeanX videoBean=courseVideoItems.get(k);
                    if(videoBean!=null&&"0".equals(videoBean.getType()))//视频
                    {
                        courseVideoList.add(videoBean);
                    }
                }
            }
        }
        return  courseVideoList;
    }

    /**
     * 根据itemID得到视频所在位置坐标
     */
    public static List<Integer> getVideoItemPosition(List<CourseChapterBean> chapterBeanList, String itemID) {
        List<Integer> positionList = new ArrayList<>();
        int c = 0;
        int s = 0;
        int i = 0;
        // The break exits only the item loop; the section and chapter loops keep scanning, so each
        // further match adds three more indices.
        for (int i1 = 0; chapterBeanList != null && i1 < chapterBeanList.size(); i1++) {
            List<CourseSequentialsBean> sequentialsBeen = chapterBeanList.get(i1).getChildren();
            for (int i2 = 0; sequentialsBeen != null && i2 < sequentialsBeen.size(); i2++) {
                List<CourseSequentialsBean.ItemsBeanX> itemsBeanXes = sequentialsBeen.get(i2).getItems();
                for (int i3 = 0; itemsBeanXes != null && i3 < itemsBeanXes.size(); i3++) {
                    CourseSequentialsBean.ItemsBeanX itemsBeanX = itemsBeanXes.get(i3);
                    if(!TextUtils.isEmpty(itemID)&&itemsBeanX!=null&&itemID.equals(itemsBeanX.getItem_id())){
                        positionList.add(i1);
                        positionList.add(i2);
                        positionList.add(i3);
                        c=i1;
                        s=i2;
                        i=i3;
                        break;
                    }
                }
            }
        }
        // c, s and i are read only when nothing matched, when they still hold 0. Not found, a null
        // tree or an empty itemID all return [0, 0, 0].
        if(positionList==null||positionList.size()==0)
        {
            positionList.add(c);
            positionList.add(s);
            positionList.add(i);
        }
        return positionList;
    }

    /**
     * 根据itemID得到视频所在位置坐标
     */
    public static List<Integer> getVideoItemPositionHorizal(List<CourseChapterBean> chapterBeanList, String itemID) {
        List<Integer> positionList = new ArrayList<>();
        int c = 0;
        int s = 0;
        int i = 0;
        for (int i1 = 0; chapterBeanList != null && i1 < chapterBeanList.size(); i1++) {
            List<CourseSequentialsBean> sequentialsBeen = chapterBeanList.get(i1).getChildren();
            for (int i2 = 0; sequentialsBeen != null && i2 < sequentialsBeen.size(); i2++) {
                List<CourseSequentialsBean.ItemsBeanX> itemsBeanXes = sequentialsBeen.get(i2).getItems();
                for (int i3 = 0; itemsBeanXes != null && i3 < itemsBeanXes.size(); i3++) {
                    CourseSequentialsBean.ItemsBeanX itemsBeanX = itemsBeanXes.get(i3);
                    if(!TextUtils.isEmpty(itemID)&&itemID.equals(itemsBeanX.getItem_id())){
                        positionList.add(i1);
                        positionList.add(i2);
                        positionList.add(i3);
                        c=i1;
                        s=i2;
                        i=i3;
                        break;
                    }
                }
            }
        }
        if(positionList==null||positionList.size()==0)
        {
            positionList.add(c);
            positionList.add(s);
            positionList.add(i);
        }
        return positionList;
    }

    /**
     * 根据itemID得到视频所在位置坐标
     */
    public static int getVideoItemPositionOne(List<CourseSequentialsBean.ItemsBeanX> chapterBeanList, String itemID) {
        int position = 0;
        for (int i = 0; chapterBeanList != null && i < chapterBeanList.size(); i++) {
            CourseSequentialsBean.ItemsBeanX itemsBeanX = chapterBeanList.get(i);
            if(!TextUtils.isEmpty(itemID)&&itemsBeanX!=null&&itemID.equals(itemsBeanX.getItem_id())){
                position=i;
                break;
            }

        }
        return position;
    }

    /**
     * 得到可见的章节和小节
     */
    public static List<CourseChapterBean> getVisibleVideo(List<CourseChapterBean> courseChapterBeanList,String serverTime){

        List<CourseChapterBean> courseChapterBeanList1=new ArrayList<>();
        for (int i = 0; courseChapterBeanList != null && i < courseChapterBeanList.size(); i++) {
            CourseChapterBean courseChapterBean=courseChapterBeanList.get(i);
            if(courseChapterBean!=null){
                if(!courseChapterBean.isVisible()||("0".equals(courseChapterBean.getUnit_type())&&!isOpen(serverTime,courseChapterBean.getOpen_time())))//不可见或者没有开始
                {
                    // Step i back after removal so the chapter that moved into slot i is not
                    // skipped; continue avoids reading the removed chapter's sections.
                    courseChapterBeanList.remove(i);
                    i--;
                    continue;
                }
                List<CourseSequentialsBean> courseSequentialsBeanList = courseChapterBean.getChildren();
                for (int j = 0; courseSequentialsBeanList != null && j < courseSequentialsBeanList.size(); j++) {
                    CourseSequentialsBean courseSequentialsBean = courseSequentialsBeanList.get(j);
                    if(courseSequentialsBean!=null){
                        if(!courseSequentialsBean.isVisible()||("0".equals(courseSequentialsBean.getUnit_type())&&!isOpen(serverTime,courseSequentialsBean.getOpen_time())))
                        {
                            // The same step-back as the chapter loop. The trailing continue has no
                            // further effect because it is the last statement in the loop.
                            courseSequentialsBeanList.remove(j);
                            j--;
                            continue;
                        }
                    }
                }
            }
        }
        if (courseChapterBeanList != null) {
            courseChapterBeanList1.addAll(courseChapterBeanList);
        }
        return courseChapterBeanList1;
    }

    /**
     * True only when both strings are non-empty, endTime is not "0", and the server time is
     * strictly later than endTime. Equal times count as not out of time. Both strings are parsed
     * as doubles and truncated to long, so "1500.9" compares as 1500. For example, serverTime
     * "2000" and endTime "1500" give true. Any parse failure returns false.
     */
    public static boolean isOutOfTime(String serverTime,String endTime){
        boolean flag=false;
        try{
            if(!TextUtils.isEmpty(serverTime)&&!TextUtils.isEmpty(endTime)&&!"0".equals(endTime)){
                long serverLong=0;
                // A serverTime of "0" stands for the device clock in milliseconds, so endTime is
                // then compared on that scale.
                if("0".equals(serverTime)){
                    serverLong= System.currentTimeMillis();
                }else{
                    serverLong=(long)Double.parseDouble(serverTime);
                }
                long endLong=(long)Double.parseDouble(endTime);

                if(serverLong>endLong){
                    flag=true;
                }else{
                    flag=false;
                }
            }
        }catch(Exception e){
            flag=false;
        }
        return flag;
    }

    /**
     * Defaults to open: it returns false only when both strings are non-empty, openTime is not
     * "0", and the server time is strictly earlier than openTime. For example, serverTime "1000"
     * and openTime "1500" give false, and equal times give true. Parse failures also return true,
     * so a bad openTime never hides a unit.
     */
    public static boolean isOpen(String serverTime,String openTime){
        boolean flag=true;
        try{
            if(!TextUtils.isEmpty(serverTime)&&!TextUtils.isEmpty(openTime)&&!"0".equals(openTime)){
                long serverLong=0;
                if("0".equals(serverTime)){
                    serverLong= System.currentTimeMillis();
                }else{
                    serverLong=(long)Double.parseDouble(serverTime);
                }
                long endLong=(long)Double.parseDouble(openTime);

                if(serverLong<endLong){
                    flag=false;
                }else{
                    flag=true;
                }

            }
        }catch(Exception e){
            flag=true;
        }
        return flag;
    }
}
