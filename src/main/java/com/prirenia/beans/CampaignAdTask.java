package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class CampaignAdTask implements Serializable {
    /**
     * Each string is the JSON key bound to the field beside it, and must match the payload's
     * spelling.
     */
    @SerializedName("Id")                private long id;
    @SerializedName("WhenFinishId")        private long whenFinishId;
    @SerializedName("AdCreativeId")        private long adCreativeId;
    @SerializedName("TaskName")            private String taskName;
    @SerializedName("TaskPoint")            private int taskPoint;
    @SerializedName("TaskOrder")            private int taskOrder;
    @SerializedName("TaskType")            private int taskType;
    @SerializedName("UpdateOn")            private Date updateOn;
    @SerializedName("CreateOn")            private Date createOn;
    @SerializedName("CreateBy")            private long createBy;
    /**
     * isValid defaults to false when nothing sets it.
     */
    @SerializedName("IsValid")            private boolean isValid;
    /**
     * Only this key starts with a lowercase letter. Keep it exactly as the payload spells it.
     */
    @SerializedName("afterFinishFirst")    private long afterFinishFirst;
    @SerializedName("IconUrl")            private String IconUrl;
    /**
     * This field shares its type's name. In expression context inside this class, AdCreative means
     * this field, not the class.
     */
    @SerializedName("AdCreative")        private AdCreative AdCreative;
    
    
    
    
    /**
     * @return the id
     */
    public long getId() {
        return id;
    }
    
    
    /**
     * @param id the id to set
     */
    
    public void setId(long id) {
        this.id = id;
    }
    
    
    /**
     * @return the whenFinishId
     */
    public long getWhenFinishId() {
        return whenFinishId;
    }
    
    
    /**
     * @param whenFinishId the whenFinishId to set
     */
    public void setWhenFinishId(long whenFinishId) {
        this.whenFinishId = whenFinishId;
    }
    
    
    /**
     * @return the adCreativeId
     */
    public long getAdCreativeId() {
        return adCreativeId;
    }
    
    
    /**
     * @param adCreativeId the adCreativeId to set
     */
    public void setAdCreativeId(long adCreativeId) {
        this.adCreativeId = adCreativeId;
    }
    
    
    /**
     * @return the taskName
     */
    public String getTaskName() {
        return taskName;
    }
    
    
    /**
     * @param taskName the taskName to set
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    
    
    /**
     * @return the taskPoint
     */
    public int getTaskPoint() {
        return taskPoint;
    }
    
    
    /**
     * @param taskPoint the taskPoint to set
     */
    public void setTaskPoint(int taskPoint) {
        this.taskPoint = taskPoint;
    }
    
    
    /**
     * @return the taskOrder
     */
    public int getTaskOrder() {
        return taskOrder;
    }
    
    
    /**
     * @param taskOrder the taskOrder to set
     */
    public void setTaskOrder(int taskOrder) {
        this.taskOrder = taskOrder;
    }
    
    
    /**
     * @return the taskType
     */
    public int getTaskType() {
        return taskType;
    }
    
    
    /**
     * @param taskType the taskType to set
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
    
    
    /**
     * @return the updateOn
     */
    public Date getUpdateOn() {
        return updateOn;
    }
    
    
    /**
     * @param updateOn the updateOn to set
     */
    public void setUpdateOn(Date updateOn) {
        this.updateOn = updateOn;
    }
    
    
    /**
     * @return the createOn
     */
    public Date getCreateOn() {
        return createOn;
    }
    
    
    /**
     * @param createOn the createOn to set
     */
    public void setCreateOn(Date createOn) {
        this.createOn = createOn;
    }
    
    
    /**
     * @return the createBy
     */
    public long getCreateBy() {
        return createBy;
    }
    
    
    /**
     * @param createBy the createBy to set
     */
    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }
    
    
    /**
     * @return the isValid
     */
    public boolean isValid() {
        return isValid;
    }
    
    
    /**
     * @param isValid the isValid to set
     */
    public void setValid(boolean isValid) {
        // setValid and setIsValid both write the same isValid field.
        this.isValid = isValid;
    }


    /**
     * @param isValid the isValid to set
     */
    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }
    
    
    /**
     * @return the afterFinishFirst
     */
    public long getAfterFinishFirst() {
        return afterFinishFirst;
    }
    
    
    /**
     * @param afterFinishFirst the afterFinishFirst to set
     */
    public void setAfterFinishFirst(long afterFinishFirst) {
        this.afterFinishFirst = afterFinishFirst;
    }
    
    
    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        return IconUrl;
    }
    
    
    /**
     * @param iconUrl the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }
    
    
    /**
     * @return the adCreative
     */
    public AdCreative getAdCreative() {
        return AdCreative;
    }
    
    
    /**
     * @param adCreative the adCreative to set
     */
    public void setAdCreative(AdCreative adCreative) {
        AdCreative = adCreative;
    }

    @Override
    public String toString() {
        // This includes the nested AdCreative's own toString, whose output in turn includes its
        // firstTask.
        return "CampaignAdTask{" +
                "id=" + id +
                ", whenFinishId=" + whenFinishId +
                ", adCreativeId=" + adCreativeId +
                ", taskName='" + taskName + '\'' +
                ", taskPoint=" + taskPoint +
                ", taskOrder=" + taskOrder +
                ", taskType=" + taskType +
                ", updateOn=" + updateOn +
                ", createOn=" + createOn +
                ", createBy=" + createBy +
                ", isValid=" + isValid +
                ", afterFinishFirst=" + afterFinishFirst +
                ", IconUrl='" + IconUrl + '\'' +
                ", AdCreative=" + AdCreative +
                '}';
    }
}
