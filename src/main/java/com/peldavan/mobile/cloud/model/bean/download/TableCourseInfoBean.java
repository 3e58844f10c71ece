/*
 * Maps one course row of the xt_course_info table for the db.utils layer. Each public field
 * carries a ColumnAnnotation naming its column, and a public constant repeats that name for use
 * elsewhere. Every field defaults to "mooc", so a field that is never filled in reports that value
 * rather than null.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;

public class TableCourseInfoBean extends BaseDbBean implements Serializable {
	private static final long serialVersionUID = -320920366567876821L;
	
	public static final String TABLE_NAME = "xt_course_info";
	
	public static final String COURSE_ID = "course_id";
	@ColumnAnnotation(column = "course_id" , info = "unique")
	public String courseId = "mooc";
	
	public static final String COURSE_ORG = "course_org";
	@ColumnAnnotation(column = "course_org" )
	public String courseOrg = "mooc";
	
	public static final String COURSE_NUM = "course_num";
	@ColumnAnnotation(column = "course_num" )
	public String courseNum = "mooc";
	
	public static final String COURSE_NAME = "course_name";
	@ColumnAnnotation(column = "course_name" )
	public String courseName = "mooc";
	
	public static final String COURSE_OWNER = "course_owner";
	@ColumnAnnotation(column = "course_owner" )
	public String courseOwner = "mooc";
	
	public static final String COURSE_THUMBNAIL = "course_thumbnail";
	@ColumnAnnotation(column = "course_thumbnail" )
	public String courseThumbNail = "mooc";
	
	public static final String COURSE_THUMBNAIL_1080X600 = "course_thumbnail_1080x600";
	@ColumnAnnotation(column = "course_thumbnail_1080x600" )
	public String courseThumbNail1080 = "mooc";
	
	public static final String COURSE_ORG_NAME = "course_org_name";
	@ColumnAnnotation(column = "course_org_name" )
	public String courseOrgName = "mooc";
	
	public static final String COURSE_PAYMENT_TYPE = "course_payment_type";
	@ColumnAnnotation(column = "course_payment_type" )
	public String coursePaymentType = "mooc";
	
	@Override
	public String toString() {
		// Prints only the thumbnail; the other eight columns are left out.
		return "TableCourseInfoBean{" +
				"courseThumbNail='" + courseThumbNail + '\'' +
				'}';
	}
}
