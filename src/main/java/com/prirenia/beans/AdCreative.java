package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class AdCreative implements Serializable {
    @SerializedName("AppUrl")
    private String appUrl;
    
        @SerializedName("Title")            private String title;
        @SerializedName("SubTitle")
        private String SubTitle;
        @SerializedName("Introduce")
        private String Introduce;
        
        @SerializedName("Id")
        private int Id;
        
        @SerializedName("Points")        private int points;
        @SerializedName("ImageList")
        private List<ImageInfor> ImageList;
        @SerializedName("TargetType")
        private int TargetType;
        
        @SerializedName("PackageName")
        private String packageName;
        @SerializedName("MainActivity")
        private String mainActivity;
    
        @SerializedName("FileSize")        private float fileSize;
        
        public AdCreative() {
            super();
        }
        
        /**
         * @return the serialVersionUID
         */
        public static long getSerialVersionUID() {
            // This exposes the private serialization constant declared further down.
            return serialVersionUID;
        }

        /**
         * @return the appUrl
         */
        public String getAppUrl() {
            return appUrl;
        }
    
    
        /**
         * @param appUrl the appUrl to set
         */
        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }
    
        /**
         * @return the title
         */
        public String getTitle() {
            return title;
        }
    
        /**
         * @param title the title to set
         */
        public void setTitle(String title) {
            this.title = title;
        }
    
    
        /**
         * @return the points
         */
        public int getPoints() {
            return points;
        }
        /**
         * @param points the points to set
         */
        public void setPoints(int points) {
            this.points = points;
        }
        
        /**
         * @return the summary, i.e. the subtitle
         */
        public String getSummary() {
            // This reads the same SubTitle field as getSubTitle. setSummary and setSubTitle
            // therefore overwrite each other.
            return this.SubTitle;
        }
        /**
         * @param description the summary (subtitle) to set
         */
        public void setSummary(String description) {
            this.SubTitle = description;
        }

        /**
         * @return the subTitle
         */
        public String getSubTitle() {
            return SubTitle;
        }

        /**
         * @param subTitle the subTitle to set
         */
        public void setSubTitle(String subTitle) {
            SubTitle = subTitle;
        }

        /**
         * @return the description, i.e. the introduce text
         */
        public String getDescription() {
            // This reads the same Introduce field as getIntroduce. setDescription and setIntroduce
            // therefore overwrite each other.
            return Introduce;
        }

        /**
         * @param description the description (introduce text) to set
         */
        public void setDescription(String description) {
            Introduce = description;
        }

        /**
         * @return the introduce
         */
        public String getIntroduce() {
            return Introduce;
        }

        /**
         * @param introduce the introduce to set
         */
        public void setIntroduce(String introduce) {
            Introduce = introduce;
        }

        /**
         * @return the id
         */
        public int getId() {
            return Id;
        }

        /**
         * @param id the id to set
         */
        public void setId(int id) {
            Id = id;
        }

        /**
         * @return the imageList
         */
        public List<ImageInfor> getImageList() {
            return ImageList;
        }

        /**
         * @param imageList the imageList to set
         */
        public void setImageList(List<ImageInfor> imageList) {
            ImageList = imageList;
        }

        /**
         * @return the targetType
         */
        public int getTargetType() {
            return TargetType;
        }

        /**
         * @param targetType the targetType to set
         */
        public void setTargetType(int targetType) {
            TargetType = targetType;
        }

        /**
         * @return the packageName
         */
        public String getPackageName() {
            return packageName;
        }

        /**
         * @param packageName the packageName to set
         */
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * @return the mainActivity
         */
        public String getMainActivity() {
            return mainActivity;
        }

        /**
         * @param mainActivity the mainActivity to set
         */
        public void setMainActivity(String mainActivity) {
            this.mainActivity = mainActivity;
        }
        
        /**
         * @return the fileSize
         */
        public float getFileSize() {
            return fileSize;
        }
    
    
        /**
         * @param fileSize the fileSize to set
         */
        public void setFileSize(float fileSize) {
            this.fileSize = fileSize;
        }


        /**
         * @param fileSize the fileSize to set
         */
        public void setFileSize(Float fileSize) {
            // The argument is unboxed, so passing null throws a NullPointerException instead of
            // setting 0.
            this.fileSize = fileSize;
        }
        
        /**
         * This is fixed so serialized instances stay readable across edits to the class. Changing
         * it makes previously serialized copies fail to deserialize.
         */
        private static final long serialVersionUID = 1505896128146772865L;
        
        /**
         * The task carries an AdCreative of its own, so a creative and its first task can refer to
         * each other.
         */
        @SerializedName("FirstTask")
        private CampaignAdTask firstTask;


        /**
         * @return the firstTask
         */
        public CampaignAdTask getFirstTask() {
            return firstTask;
        }
        


        /**
         * @param firstTask the firstTask to set
         */
        public void setFirstTask(CampaignAdTask firstTask) {
            this.firstTask = firstTask;
        }
    
    
        @Override
        public String toString() {
            return "AdCreative{" +
                    "appUrl='" + appUrl + '\'' +
                    ", TargetType=" + TargetType +
                    ", ImageList=" + ImageList +
                    ", title='" + title + '\'' +
                    ", points=" + points +
                    ", SubTitle='" + SubTitle + '\'' +
                    ", Introduce='" + Introduce + '\'' +
                    ", Id=" + Id +
                    ", packageName='" + packageName + '\'' +
                    ", mainActivity='" + mainActivity + '\'' +
                    ", fileSize=" + fileSize +
                    ", firstTask=" + (firstTask != null && firstTask.getAdCreative() == this
                            ? "CampaignAdTask{id=" + firstTask.getId() + ", AdCreative=(this)}" : firstTask) +
                    '}';
        }


}
