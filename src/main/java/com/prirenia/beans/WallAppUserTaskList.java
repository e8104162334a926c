/*
 * Wraps the list of CampaignAdTask objects that Gson reads from the "TaskList" key. The list is
 * null when that key is absent, and getTaskList returns the stored list itself.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallAppUserTaskList {
    @SerializedName("TaskList")        private List<CampaignAdTask> taskList;
    
    
    /**
     * @return the taskList
     */
    public List<CampaignAdTask> getTaskList() {
        return taskList;
    }
    
    
    /**
     * @param taskList the taskList to set
     */
    public void setTaskList(List<CampaignAdTask> taskList) {
        this.taskList = taskList;
    }
    
    
    @Override
    public String toString() {
        return "WallAppUserTaskList{" +
                "taskList=" + taskList +
                '}';
    }
}
