package com.prirenia.beans;

import java.io.Serializable;

//该广告实体用于详细的记录处请广告返回的主要信息
public class AdInfo implements Serializable {
    //该广告的信息是否有效
    private boolean requestSuccessfull;
    
    private String DId;
    private int CId;
    private int Re;
    private String Content;
    private int CHeight;
    private int CWidth;
   
    
    public AdInfo() {
    }
    

    /**
     * @return the requestSuccessfull
     */
    public boolean isRequestSuccessfull() {
        // This is false until setRequestSuccessfull(true) is called, so a freshly built instance
        // reads as unsuccessful.
        return requestSuccessfull;
    }


    /**
     * @param requestSuccessfull the requestSuccessfull to set
     */
    public void setRequestSuccessfull(boolean requestSuccessfull) {
        this.requestSuccessfull = requestSuccessfull;
    }


    /**
     * @return the dId
     */
    public String getDId() {
        return DId;
    }

    /**
     * @param dId the dId to set
     */
    public void setDId(String dId) {
        DId = dId;
    }

    /**
     * @return the cId
     */
    public int getCId() {
        return CId;
    }

    /**
     * @param cId the cId to set
     */
    public void setCId(int cId) {
        CId = cId;
    }

    /**
     * @return the re
     */
    public int getRe() {
        return Re;
    }

    /**
     * @param re the re to set
     */
    public void setRe(int re) {
        Re = re;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return Content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        Content = content;
    }

    /**
     * @return the cHeight
     */
    public int getCHeight() {
        return CHeight;
    }

    /**
     * @param cHeight the cHeight to set
     */
    public void setCHeight(int cHeight) {
        CHeight = cHeight;
    }

    /**
     * @return the cWidth
     */
    public int getCWidth() {
        return CWidth;
    }

    /**
     * @param cWidth the cWidth to set
     */
    public void setCWidth(int cWidth) {
        CWidth = cWidth;
    }

    /**
     * This is fixed at 1L. Changing it stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;


    @Override
    public String toString() {
        // Every field is listed, so the whole Content string ends up in this text.
        return "AdInfo{" +
                "DId='" + DId + '\'' +
                ", CId=" + CId +
                ", Re=" + Re +
                ", Content='" + Content + '\'' +
                ", requestSuccessfull=" + requestSuccessfull +
                ", CHeight=" + CHeight +
                ", CWidth=" + CWidth +
                '}';
    }
}
