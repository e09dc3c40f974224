/*
 * Abstract base that requires each subclass to supply a student name through getStudentName.
 */
package com.quanodex.platform.work.entity;

public abstract class EvaluateChooseStudentEntity {
    public  abstract String getStudentName();

}
