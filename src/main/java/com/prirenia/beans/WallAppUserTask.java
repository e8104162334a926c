package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * The serial warning is suppressed, but no serialVersionUID is declared, so Java derives one from
 * the class shape. Changing the fields breaks reading earlier serialized copies.
 */
@SuppressWarnings("serial")
public class WallAppUserTask implements Serializable {
    /**
     * Each string is the JSON key bound to the field beside it, and must match the payload's
     * spelling.
     */
    @SerializedName("Id")            private long id;
    @SerializedName("AdTaskId")        private long adTaskId;
    @SerializedName("AdCreativeId")    private long adCreativeId;
    @SerializedName("AdTaskStatus")    private int adTaskStatus;
    @SerializedName("DeviceId")        private long deviceId;
    @SerializedName("AppId")            private long appId;
    @SerializedName("UpdateOn")        private Date updateOn;
    @SerializedName("CreateOn")        private Date createOn;
    
    @SerializedName("TaskType")        private int taskType;
    @SerializedName("TaskTypeAdd")        private String taskTypeAdd;
    
    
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
     * @return the adTaskId
     */
    public long getAdTaskId() {
        return adTaskId;
    }
    
    
    /**
     * @param adTaskId the adTaskId to set
     */
    public void setAdTaskId(long adTaskId) {
        this.adTaskId = adTaskId;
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
     * @return the adTaskStatus
     */
    public int getAdTaskStatus() {
        return adTaskStatus;
    }
    
    
    /**
     * @param adTaskStatus the adTaskStatus to set
     */
    public void setAdTaskStatus(int adTaskStatus) {
        this.adTaskStatus = adTaskStatus;
    }
    
    
    /**
     * @return the deviceId
     */
    public long getDeviceId() {
        return deviceId;
    }
    
    
    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
    
    
    /**
     * @return the appId
     */
    public long getAppId() {
        return appId;
    }
    
    
    /**
     * @param appId the appId to set
     */
    public void setAppId(long appId) {
        this.appId = appId;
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
     * @return the taskTypeAdd
     */
    public String getTaskTypeAdd() {
        return taskTypeAdd;
    }


    /**
     * @param taskTypeAdd the taskTypeAdd to set
     */
    public void setTaskTypeAdd(String taskTypeAdd) {
        this.taskTypeAdd = taskTypeAdd;
    }
    
    
    @Override
    public String toString() {
        // taskType and taskTypeAdd are not part of this text.
        return "WallAppUserTask{" +
                "id=" + id +
                ", adTaskId=" + adTaskId +
                ", adCreativeId=" + adCreativeId +
                ", adTaskStatus=" + adTaskStatus +
                ", deviceId=" + deviceId +
                ", appId=" + appId +
                ", updateOn=" + updateOn +
                ", createOn=" + createOn +
                '}';
    }
}
