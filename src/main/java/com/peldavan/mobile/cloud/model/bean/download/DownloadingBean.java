/*
 * Holds one row of the in-progress download list: course and item labels, a wrapped DownloadBean,
 * and two flags for a selection checkbox. buildDownloadingBeanWithTableDownloadBean fills this
 * object in place from a TableDownloadBean row and returns it. getPercent then reads progress back
 * through the wrapped DownloadBean, so the row must be built, or setDownloadBean called, before
 * getPercent.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadingBean {
	private long insertTime;
	private String courseName;
	private String courseImage;
	private String item_id;
	private String item_name;
	private String sequenceId;
	private String sequenceName;
	
	private DownloadBean downloadBean;
	private boolean showCb;
	private boolean isChecked;

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public void setCourseImage(String courseImage) {
		this.courseImage = courseImage;
	}

	public boolean isShowCb() {
		return showCb;
	}

	public void setShowCb(boolean showCb) {
		this.showCb = showCb;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}
	public String getSequenceName() {
		return sequenceName;
	}
	
	public String getSequenceId() {
		return sequenceId;
	}

	/**
	 * A downloadStatus of 2 forces 100 whatever percent holds, so a finished row with a stored
	 * percent of 87 still shows 100. With no downloadBean set, this call throws a
	 * NullPointerException.
	 */
	public int getPercent() {
		TableDownloadBean tableDownloadBean = downloadBean
				.getTableDownloadList();
		int percent = 0;
		if (tableDownloadBean.downloadStatus == 2) {
			percent = 100;
		} else {
			// -1 means no progress yet and counts as 0
			if (tableDownloadBean.percent != -1) {
				percent += tableDownloadBean.percent;
			}
		}
		return  percent;
	}
	
	public DownloadBean getDownloadBean() {
		return downloadBean;
	}
	
	public void setDownloadBean(DownloadBean downloadBean) {
		this.downloadBean = downloadBean;
	}
	
	/**
	 * Returns "" for both a null and an empty image, so callers never get null.
	 */
	public String getCourseImage() {
		if (!TextUtils.isEmpty(courseImage)) {
			return courseImage;
		}
		return "";
	}
	
	public DownloadingBean buildDownloadingBeanWithTableDownloadBean(TableDownloadBean bean, ConcurrentHashMap<String, String> sMyDownloadingCoursesImageMap, boolean showCb) {
		DownloadBean tmpDownloadBean = new DownloadBean();
		tmpDownloadBean.setTableDownloadBean(bean);
		this.downloadBean = tmpDownloadBean;

		// The map is only a fallback: a non-empty courseImage on the row itself, checked below,
		// overwrites whatever the map gave.
		if (null != sMyDownloadingCoursesImageMap && !sMyDownloadingCoursesImageMap.isEmpty()) {
			try {
				this.courseImage = sMyDownloadingCoursesImageMap.get(bean.courseId);
			} catch (Exception e) {
				
			}
		}
		this.courseName = bean.courseName;
		this.sequenceId = bean.sequenceId;
		this.sequenceName = bean.sequenceName;
		if (!TextUtils.isEmpty(bean.courseImage)) {
			this.courseImage = bean.courseImage;
		}

		this.showCb = showCb;
		// Every rebuilt row starts unchecked, whatever it held before.
		this.isChecked = false;
		this.insertTime = bean.insertTime;
		this.item_id = bean.ccId;
		this.item_name = bean.itemName;
		return this;
	}
}
