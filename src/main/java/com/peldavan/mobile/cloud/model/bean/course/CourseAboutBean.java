/*
 * Holds a course together with its classes: scalar course data, a CourseInfoBean with descriptive
 * fields, and a list of ClassesEntity. Each ClassesEntity holds one class's dates, enrollment
 * window, teachers and grading values. Accessors read and write fields directly with no checks.
 * The outer bean, CourseInfoBean and ClassesEntity all implement Serializable, so a whole instance
 * can pass through Java serialization as one object graph.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes it, and copies serialized earlier then fail to deserialize.
 */
public class CourseAboutBean implements Serializable{

    private String course_code;
    private String course_num;
    private String server_time;
    private CourseInfoBean info;
    /**
     * creator, register_count and course_type are ints that read 0 when never set, so 0 can't be
     * told apart from a missing value.
     */
    private int creator;
    private String term_id;
    private int register_count;
    private int course_type;
    /**
     * A primitive boolean that defaults to false. Its getter is isIs_register, the boolean
     * is-prefix applied to the field name as it stands.
     */
    private boolean is_register;
    private String parent_id;
    private String source_name;
    /**
     * Serialization walks this list, so the List implementation placed here must itself be
     * serializable, or writing the bean throws NotSerializableException.
     */
    private List<ClassesEntity> classes;

    public String getCourse_code() {
        return course_code;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    public String getCourse_num() {
        return course_num;
    }

    public void setCourse_num(String course_num) {
        this.course_num = course_num;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public CourseInfoBean getInfo() {
        return info;
    }

    public void setInfo(CourseInfoBean info) {
        this.info = info;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public List<ClassesEntity> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesEntity> classes) {
        this.classes = classes;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public int getRegister_count() {
        return register_count;
    }

    public void setRegister_count(int register_count) {
        this.register_count = register_count;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public boolean isIs_register() {
        return is_register;
    }

    public void setIs_register(boolean is_register) {
        this.is_register = is_register;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }


    /**
     * Non-static inner class: each instance holds a hidden reference to its CourseAboutBean. It
     * therefore needs an enclosing instance to be constructed, and serializing one alone also
     * writes that outer bean.
     */
    public class ClassesEntity implements Serializable {

        private boolean drop;
        private String enrollment_end;
        private String start;
        private int enrollment_type;
        /**
         * effort and grade are doubles, and grade_effect and enrollment_type are ints, all reading
         * 0 until set. The dates and length stay strings.
         */
        private double effort;
        private String enrollment_start;
        /**
         * drop and video_drag default to false and are read through isDrop and isVideo_drag.
         */
        private boolean video_drag;
        private String id;
        private int grade_effect;
        private double grade;
        private String name;
        private String end;
        /**
         * teachers is a single String, not a list.
         */
        private String teachers;
        private String length;

        public String getTeachers() {
            return teachers;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }

        public void setDrop(boolean drop) {
            this.drop = drop;
        }

        public void setEnrollment_end(String enrollment_end) {
            this.enrollment_end = enrollment_end;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnrollment_type(int enrollment_type) {
            this.enrollment_type = enrollment_type;
        }

        public void setEffort(double effort) {
            this.effort = effort;
        }

        public void setEnrollment_start(String enrollment_start) {
            this.enrollment_start = enrollment_start;
        }

        public void setVideo_drag(boolean video_drag) {
            this.video_drag = video_drag;
        }

        public void setGrade_effect(int grade_effect) {
            this.grade_effect = grade_effect;
        }

        public void setGrade(double grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isDrop() {
            return drop;
        }

        public String getEnrollment_end() {
            return enrollment_end;
        }

        public String getStart() {
            return start;
        }

        public int getEnrollment_type() {
            return enrollment_type;
        }

        public String getEnrollment_start() {
            return enrollment_start;
        }

        public boolean isVideo_drag() {
            return video_drag;
        }

        public int getGrade_effect() {
            return grade_effect;
        }

        public double getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public String getEnd() {
            return end;
        }

        public String getId() {
            return id;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public double getEffort() {
            return effort;
        }
    }
}
