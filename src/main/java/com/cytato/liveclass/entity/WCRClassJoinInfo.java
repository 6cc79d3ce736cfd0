/*
 * Bundle of everything needed to enter a class: the user, the class details and the UI options.
 * The bundle and its three nested classes are Serializable, so the whole bundle can be written out
 * and restored as one object, for example inside an Android Intent or Bundle. Almost every field
 * is fixed by the constructors, and the user token is the only value that can change afterwards.
 */
package com.cytato.liveclass.entity;

import com.cytato.liveclass.utils.ClassStatus;

import java.io.Serializable;

/**
 * 加入教室的信息: 用户, 课程, 界面配置
 */
public class WCRClassJoinInfo implements Serializable {
    private User user;
    private ClassInfo classInfo;
    private UIConfig uiConfig;

    /**
     * Stores the three parts as given without checking for null, so each getter may return null.
     */
    public WCRClassJoinInfo(User user, ClassInfo classInfo, UIConfig uiConfig) {
        this.user = user;
        this.classInfo = classInfo;
        this.uiConfig = uiConfig;
    }

    public User getUser() {
        return user;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public UIConfig getUiConfig() {
        return uiConfig;
    }

    @Override
    public String toString() {
        // Delegates to the nested toString methods, so it prints only the fields they include.
        return "WCRClassJoinInfo{user=" + user + ", classInfo=" + classInfo + ", uiConfig=" + uiConfig + "}";
    }

    /**
     * User identity and credentials. The no-argument constructor leaves every field null.
     */
    public static class User implements Serializable {
        private String userId;
        private String userName;
        private String userRole;
        private String userToken;
        private String avatar;
        private String phoneNumber;

        public User() {
        }

        public User(String userId, String userName, String userRole, String userToken, String avatar, String phoneNumber) {
            this.userId = userId;
            this.userName = userName;
            this.userRole = userRole;
            this.userToken = userToken;
            this.avatar = avatar;
            this.phoneNumber = phoneNumber;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserRole() {
            return userRole;
        }

        public String getUserToken() {
            return userToken;
        }

        /**
         * The only setter in the bundle. It replaces the token in place without rebuilding the
         * object.
         */
        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        @Override
        public String toString() {
            // Leaves out the token, avatar and phone number, so logging this object never prints
            // them.
            return "User{userId=" + userId + ", userName=" + userName + ", userRole=" + userRole + "}";
        }
    }

    /**
     * Class details. The no-argument constructor leaves classState at CLASS_PREPARE, while the
     * full constructor stores whatever it is given, including null.
     */
    public static class ClassInfo implements Serializable {
        private String classID;
        private String teacherID;
        private String institutionID;
        private String orginClassID;
        private ClassStatus classState = ClassStatus.CLASS_PREPARE;
        private long schedualStartTime;
        private String docInitPage;

        public ClassInfo() {
        }

        public ClassInfo(String classID, String teacherID, String institutionID, String orginClassID,
                         ClassStatus classState, long schedualStartTime, String docInitPage) {
            this.classID = classID;
            this.teacherID = teacherID;
            this.institutionID = institutionID;
            this.orginClassID = orginClassID;
            this.classState = classState;
            this.schedualStartTime = schedualStartTime;
            this.docInitPage = docInitPage;
        }

        public String getClassID() {
            return classID;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public String getInstitutionID() {
            return institutionID;
        }

        public String getOrginClassID() {
            return orginClassID;
        }

        public ClassStatus getClassState() {
            return classState;
        }

        public long getSchedualStartTime() {
            return schedualStartTime;
        }

        public String getDocInitPage() {
            return docInitPage;
        }

        @Override
        public String toString() {
            // Leaves out orginClassID and docInitPage.
            return "ClassInfo{classID=" + classID + ", teacherID=" + teacherID + ", institutionID=" + institutionID
                    + ", classState=" + classState + ", schedualStartTime=" + schedualStartTime + "}";
        }
    }

    /**
     * UI options. The no-argument constructor gives praiseButtonHidden false, alphaAnimation 1f
     * and alphaAnimationBg 0, and the full constructor overrides all three.
     */
    public static class UIConfig implements Serializable {
        private boolean praiseButtonHidden;
        /**
         * Defaults to 1f, so a UIConfig built without arguments keeps this value unless something
         * later assigns it.
         */
        private float alphaAnimation = 1f;
        private int alphaAnimationBg;

        public UIConfig() {
        }

        public UIConfig(boolean praiseButtonHidden, float alphaAnimation, int alphaAnimationBg) {
            this.praiseButtonHidden = praiseButtonHidden;
            this.alphaAnimation = alphaAnimation;
            this.alphaAnimationBg = alphaAnimationBg;
        }

        public boolean isPraiseButtonHidden() {
            return praiseButtonHidden;
        }

        public float getAlphaAnimation() {
            return alphaAnimation;
        }

        public int getAlphaAnimationBg() {
            return alphaAnimationBg;
        }
    }
}
