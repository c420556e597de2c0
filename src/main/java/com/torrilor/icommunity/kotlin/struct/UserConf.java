/*
 * Community settings reply whose whole payload sits in one Ret, which is created up front so
 * getRet gives a non-null object until setRet is handed null. Ret's flags and counts are boxed
 * Integer or Double and stay null until set, and its department fields start non-null (an empty
 * WorkerInfo and an empty list) until their setters replace them. WorkerInfo pairs a department
 * name with a task name and is used both for the primary entry and for each secondary one. Ret and
 * WorkerInfo implement Serializable.
 */
package com.torrilor.icommunity.kotlin.struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The resident's (or worker's) settings in the current community: role flags, review state, the
 * profile shown on the "my" pages and, for a worker, departments and task counts.
 */
public class UserConf extends CommunityBase {
    /**
     * Starts as an empty Ret, so callers can read fields without a null check unless setRet has
     * stored null.
     */
    private Ret ret = new Ret();

    public Ret getRet() {
        return ret;
    }

    public void setRet(Ret ret) {
        this.ret = ret;
    }

    /**
     * All numeric fields are boxed and start null; unboxing one, as in int a = getAuth(), throws
     * NullPointerException while it is unset.
     */
    public static class Ret implements Serializable {
        private Integer user_flag;
        private Integer check_status;
        private Integer auth;
        private Integer isOldMan;
        private Integer focusManType;
        private String nickname;
        private String avatar;
        private Integer gender;
        private String birthDate;
        private String communityName;
        private Integer roleType;
        private Integer canSubmitRepair;
        /**
         * Starts as an empty WorkerInfo whose names are null, so getPrimaryDeptTask is non-null
         * until setPrimaryDeptTask passes null.
         */
        private WorkerInfo primaryDeptTask = new WorkerInfo();
        /**
         * Starts empty rather than null, so callers can iterate it before any value is set.
         */
        private ArrayList<WorkerInfo> secondDeptTask = new ArrayList<>();
        private Integer finishCount;
        private Integer waitCount;
        /**
         * Boxed Double, so an unset score is null rather than 0.0.
         */
        private Double score;
        private Integer isRest;

        public Integer getUser_flag() {
            return user_flag;
        }

        public void setUser_flag(Integer user_flag) {
            this.user_flag = user_flag;
        }

        public Integer getCheck_status() {
            return check_status;
        }

        public void setCheck_status(Integer check_status) {
            this.check_status = check_status;
        }

        public Integer getAuth() {
            return auth;
        }

        public void setAuth(Integer auth) {
            this.auth = auth;
        }

        public Integer getIsOldMan() {
            return isOldMan;
        }

        public void setIsOldMan(Integer isOldMan) {
            this.isOldMan = isOldMan;
        }

        public Integer getFocusManType() {
            return focusManType;
        }

        public void setFocusManType(Integer focusManType) {
            this.focusManType = focusManType;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Integer getGender() {
            return gender;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public Integer getRoleType() {
            return roleType;
        }

        public void setRoleType(Integer roleType) {
            this.roleType = roleType;
        }

        public Integer getCanSubmitRepair() {
            return canSubmitRepair;
        }

        public void setCanSubmitRepair(Integer canSubmitRepair) {
            this.canSubmitRepair = canSubmitRepair;
        }

        public WorkerInfo getPrimaryDeptTask() {
            return primaryDeptTask;
        }

        public void setPrimaryDeptTask(WorkerInfo primaryDeptTask) {
            this.primaryDeptTask = primaryDeptTask;
        }

        /**
         * Returns the stored list itself, so adding to or clearing the result changes this Ret.
         */
        public ArrayList<WorkerInfo> getSecondDeptTask() {
            return secondDeptTask;
        }

        /**
         * Stores the caller's list by reference; later changes to that list show up here.
         */
        public void setSecondDeptTask(ArrayList<WorkerInfo> secondDeptTask) {
            this.secondDeptTask = secondDeptTask;
        }

        public Integer getFinishCount() {
            return finishCount;
        }

        public void setFinishCount(Integer finishCount) {
            this.finishCount = finishCount;
        }

        public Integer getWaitCount() {
            return waitCount;
        }

        public void setWaitCount(Integer waitCount) {
            this.waitCount = waitCount;
        }

        public Double getScore() {
            return score;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public Integer getIsRest() {
            return isRest;
        }

        public void setIsRest(Integer isRest) {
            this.isRest = isRest;
        }
    }

    /** A department of a worker and its task. */
    public static class WorkerInfo implements Serializable {
        /**
         * Both names stay null until their setters run.
         */
        private String deptName;
        private String taskName;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
    }
}
