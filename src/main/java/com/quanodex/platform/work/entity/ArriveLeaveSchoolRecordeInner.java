/*
 * Holds one student's arrival and leave record for a date. It carries arrive and leave times,
 * first and last course times, the student, study manager and campus ids and names, and a checked
 * flag. Every value passes through plain getters and setters with no validation or conversion, so
 * times and the date stay Strings in whatever format they were set.
 */
package com.quanodex.platform.work.entity;

public class ArriveLeaveSchoolRecordeInner {
    /**
     * Leave and arrive times are raw Strings, so comparing or ordering them needs parsing outside
     * this class.
     */
    private String leave_time;
    private String arrive_time;
    private String first_course_start_time;
    private String record_date;
    private String last_course_end_time;
    /**
     * These ids are primitive ints, so an unset id reads as 0 and cannot be told apart from a real
     * 0.
     */
    private int student_id;
    private int institution_id;
    private int study_manager_id;
    private String student_name;
    private String study_manager_name;
    /**
     * Unlike the other identifiers, id is a String and is null until set.
     */
    private String id;
    private int student_campus_id;
    /**
     * Starts false and changes only through setChecked; no other method in this class reads or
     * writes it.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public void setLast_course_end_time(String last_course_end_time){
        this.last_course_end_time=last_course_end_time;
    }
    public String getLast_course_end_time(){
        return last_course_end_time;
    }

    public void setStudent_id(int student_id){
        this.student_id=student_id;
    }
    public int getStudent_id(){
        return student_id;
    }

    public void setInstitution_id(int institution_id){
        this.institution_id=institution_id;
    }
    public int getInstitution_id(){
        return institution_id;
    }

    public void setStudy_manager_id(int study_manager_id){
        this.study_manager_id=study_manager_id;
    }
    public int getStudy_manager_id(){
        return study_manager_id;
    }

    public void setStudent_name(String student_name){
        this.student_name=student_name;
    }
    public String getStudent_name(){
        return student_name;
    }

    public void setStudy_manager_name(String study_manager_name){
        this.study_manager_name=study_manager_name;
    }
    public String getStudy_manager_name(){
        return study_manager_name;
    }

    public void setFirst_course_start_time(String first_course_start_time){
        this.first_course_start_time=first_course_start_time;
    }
    public String getFirst_course_start_time(){
        return first_course_start_time;
    }

    public void setStudent_campus_id(int student_campus_id){
        this.student_campus_id=student_campus_id;
    }
    public int getStudent_campus_id(){
        return student_campus_id;
    }

    public void setId(String id){
        this.id=id;
    }
    public String getId(){
        return id;
    }

}
