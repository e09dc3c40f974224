/*
 * Describes one form field: a key, label, current value, name, placeholder, a FormType and, for
 * choice fields, a list of DataDict options. FormType.getFormType turns a type-name String into an
 * enum constant, so field definitions given as text can be mapped to an input kind. Every property
 * can be changed through setters.
 */
package com.quanodex.platform.work.entity;

import java.util.List;

public class CommonFormEntity {
    public enum FormType{
        INPUT, SELECT, MULTI_SELECT, DATE, INPUT_NUMBER,REMARK, INPUT_NUMBER_WITH_BUTTON;
        /**
         * The lookup is case-sensitive. "TEXT" maps to INPUT, "NUMBER" maps to INPUT_NUMBER, and
         * the other five names map to the constant of the same name. Any other text, such as
         * "text", returns null, and a null typeName throws NullPointerException because a switch
         * on a String dereferences it.
         */
        public static FormType getFormType(String typeName) {
            FormType type = null;
            switch (typeName) {
                case "TEXT" :
                    type = INPUT;
                    break;
                case "NUMBER" :
                    type = INPUT_NUMBER;
                    break;
                case "REMARK" :
                    type = REMARK;
                    break;
                case "SELECT" :
                    type = SELECT;
                    break;
                case "MULTI_SELECT" :
                    type = MULTI_SELECT;
                    break;
                case "DATE" :
                    type = DATE;
                    break;
                case "INPUT_NUMBER_WITH_BUTTON" :
                    type = INPUT_NUMBER_WITH_BUTTON;
                    break;
                default :
                    break;
            }
            return type;
        }
    }

    private String key;
    private String label;
    private String value;
    private String name;
    private String placeHolder;
    /**
     * May be null when it came from getFormType with an unknown name, so readers must handle that
     * case.
     */
    private FormType type;
    private List<DataDict> options;

    /**
     * Leaves options null; use the seven-argument constructor or setOptions for fields that offer
     * choices.
     */
    public CommonFormEntity(String key, String label, String value, String name, String placeHolder, FormType type){
        this.key = key;
        this.label = label;
        this.value = value;
        this.name = name;
        this.placeHolder = placeHolder;
        this.type = type;
    }

    public CommonFormEntity(String key, String label, String value, String name, String placeHolder, FormType type, List<DataDict> options){
        this.key = key;
        this.label = label;
        this.value = value;
        this.name = name;
        this.placeHolder = placeHolder;
        this.type = type;
        this.options = options;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<DataDict> getOptions() {
        return options;
    }

    public void setOptions(List<DataDict> options) {
        this.options = options;
    }

    public FormType getType() {
        return type;
    }

    public void setType(FormType type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }
}
