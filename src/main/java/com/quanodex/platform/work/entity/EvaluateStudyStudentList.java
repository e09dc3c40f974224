/*
 * Holds one row of a student list: comment status and counts per week and month, campus, status
 * text, manager name and a XueXunTong binding flag. Equality and hash both use only the int id, so
 * sets and lists treat rows with the same id as one student even when other fields differ.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;

public class EvaluateStudyStudentList implements Serializable{
   private int id;
   private String name;
   private String blCampusName;
   /**
    * The week and month booleans are kept apart from their counts, and nothing links them; a count
    * of 2 with a false status is accepted.
    */
   private boolean weekCommentStatus;
   private String studentStatus;
   private int weekCommentCount;
   private int monthCommentCount;
   private boolean monthCommentStatus;
   private String studyManegerName;
   /**
    * Because the field name already starts with "is", its accessors are isIsBindingXueXunTong and
    * setIsBindingXueXunTong.
    */
   private boolean isBindingXueXunTong;
public boolean isIsBindingXueXunTong() {
	return isBindingXueXunTong;
}
public void setIsBindingXueXunTong(boolean isBindingXueXunTong) {
	this.isBindingXueXunTong = isBindingXueXunTong;
}
public String getStudyManegerName() {
	return studyManegerName;
}
public void setStudyManegerName(String studyManegerName) {
	this.studyManegerName = studyManegerName;
}
public boolean isMonthCommentStatus() {
	return monthCommentStatus;
}
public void setMonthCommentStatus(boolean monthCommentStatus) {
	this.monthCommentStatus = monthCommentStatus;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getBlCampusName() {
	return blCampusName;
}
public void setBlCampusName(String blCampusName) {
	this.blCampusName = blCampusName;
}

public boolean isWeekCommentStatus() {
	return weekCommentStatus;
}
public void setWeekCommentStatus(boolean weekCommentStatus) {
	this.weekCommentStatus = weekCommentStatus;
}
public String getStudentStatus() {
	return studentStatus;
}
public void setStudentStatus(String studentStatus) {
	this.studentStatus = studentStatus;
}
public int getWeekCommentCount() {
	return weekCommentCount;
}
public void setWeekCommentCount(int weekCommentCount) {
	this.weekCommentCount = weekCommentCount;
}
public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public int getMonthCommentCount() {
	return monthCommentCount;
}
public void setMonthCommentCount(int monthCommentCount) {
	this.monthCommentCount = monthCommentCount;
}
   @Override
		public boolean equals(Object o) {
			// id defaults to 0, so any two rows never given an id compare equal, e.g. two new
			// objects with different names.
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			EvaluateStudyStudentList that = (EvaluateStudyStudentList) o;
			return id == that.id;
		}
   @Override
   public int hashCode() {
       // Returning id itself keeps the hash consistent with equals: rows with equal ids always
       // share a hash.
       return id;
   }
}
