/*
 * Holds one response body with two lists that Gson fills from the "Tasks" and "Finishing" keys:
 * campaign ad tasks and WallAppUserTask entries. Either list is null when its key is missing. The
 * getters return the stored list objects, so a caller's changes show up here.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserTasks implements Serializable {
    @SerializedName("Tasks")            private List<CampaignAdTask> tasks;        
    @SerializedName("Finishing")        private List<WallAppUserTask> finishing;
    
    
    /**
     * @return the tasks
     */
    public List<CampaignAdTask> getTasks() {
        return tasks;
    }
    
    
    /**
     * @param tasks the tasks to set
     */
    public void setTasks(List<CampaignAdTask> tasks) {
        this.tasks = tasks;
    }
    
    
    /**
     * @return the finishing
     */
    public List<WallAppUserTask> getFinishing() {
        return finishing;
    }
    
    
    /**
     * @param finishing the finishing to set
     */
    public void setFinishing(List<WallAppUserTask> finishing) {
        this.finishing = finishing;
    }
    
    
    /**
     * The text is built from each list element's own toString.
     */
    @Override
    public String toString() {
        return "UserTasks{" +
                "tasks=" + tasks +
                ", finishing=" + finishing +
                '}';
    }
}
