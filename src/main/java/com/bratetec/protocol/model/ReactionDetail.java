/*
 * Tracks the entries of a lesson reaction and how far they are filled in. complete holds one 0/1
 * flag per step. checkComplete recomputes every flag from the current data and moves currentIndex
 * to the last step it marks, which getStep and getCompleteProgress turn into a label and a
 * percentage. init, called from both constructors and overridable, decides how many steps exist:
 * five here and six in InteractionDetail. getCourseImages and isImagesUploaded also rewrite the
 * images list in place.
 */
package com.bratetec.protocol.model;

import android.text.TextUtils;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Constants;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.model.CourseImage;
import com.bratetec.ui.model.CourseTip;
import com.bratetec.ui.model.HomeworkPre;

import java.util.ArrayList;
import java.util.List;

public class ReactionDetail extends BaseInfo {

    protected boolean isFinished;
    protected String schoolCode;

    protected boolean coShow;
    protected boolean remarkShow;

    /**
     * Index into steps that getStep reads. complete sets it to index + offset; erasing a slot
     * leaves it unchanged.
     */
    protected int currentIndex = 0;
    /**
     * Fixed at 100 and only read; a fully completed six-step record gives exactly this progress.
     */
    protected int completeMax = 100;
    /**
     * One flag per step, each 0 or 1. Its length comes from init and bounds every index passed to
     * complete, erase and getComplete.
     */
    protected int[] complete;
    protected LessonInfo lesson;
    protected String cause;
    protected List<CourseTip> tips;
    protected List<CourseTip> nexttips;
    protected String reason;
    protected List<HomeworkPre> preHomework;
    protected List<HomeworkInfo> homeworks;
    protected int behavior;
    protected int acceptance;
    protected List<Integer> cooperate;
    protected String[] steps;
    protected String[] texts;
    protected String coRemark;
    protected String remark;
    protected List<ReactionImage> images;

    public ReactionDetail(){
        init();
    }

    public ReactionDetail(String id, String schoolcode){
        setId(id);
        setSchoolCode(schoolcode);
        init();
    }

    /**
     * Keep complete, steps and texts the same length, because slot indices used with complete also
     * index steps through currentIndex.
     */
    protected void init() {
        this.complete = new int[5];
        this.steps = new String[]{"一","二","三","四","五"};
        this.texts = new String[]{
                AppContext.getString(R.string.step_one_text),
                AppContext.getString(R.string.step_two_text),
                AppContext.getString(R.string.step_three_text),
                AppContext.getString(R.string.step_four_text),
                AppContext.getString(R.string.step_five_old)};
    }

    public String getSchoolCode() {
        return schoolCode;
    }
    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }
    public boolean getIsFinished() {
        return isFinished;
    }
    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }
    public boolean isCoShow() {
        return coShow;
    }
    public void setCoShow(boolean coShow) {
        this.coShow = coShow;
    }
    public boolean isRemarkShow() {
        return remarkShow;
    }
    public void setRemarkShow(boolean remarkShow) {
        this.remarkShow = remarkShow;
    }
    public LessonInfo getLesson() {
        return lesson;
    }
    public void setLesson(LessonInfo lesson) {
        this.lesson = lesson;
    }
    public String getCause() {
        return cause;
    }
    public void setCause(String cause) {
        this.cause = cause;
    }
    public List<HomeworkPre> getPreHomework() {
        return preHomework;
    }
    public void setPreHomework(List<HomeworkPre> preHomework) {
        this.preHomework = preHomework;
    }
    public List<CourseTip> getTips() {
        return tips;
    }
    public void setTips(List<CourseTip> tips) {
        this.tips = tips;
    }
    public List<CourseTip> getNexttips() {
        return nexttips;
    }
    public void setNexttips(List<CourseTip> nexttips) {
        this.nexttips = nexttips;
    }
    /**
     * Returns null when there are no next tips. Otherwise it returns a new list of the tips that
     * pass isNextTipFull, which may be empty.
     */
    public List<CourseTip> getFullNextTips() {
        if(!hasNextTips()){
            return null;
        }

        List<CourseTip> full = new ArrayList<CourseTip>();
        for(CourseTip tip: nexttips){
            if(tip.isNextTipFull()){
                full.add(tip);
            }
        }
        return full;
    }
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public List<HomeworkInfo> getHomeworks() {
        return homeworks;
    }
    public void setHomeworks(List<HomeworkInfo> homeworks) {
        this.homeworks = homeworks;
    }
    public int getBehavior() {
        return behavior;
    }
    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }
    public int getAcceptance() {
        return acceptance;
    }
    public void setAcceptance(int acceptance) {
        this.acceptance = acceptance;
    }
    public List<Integer> getCooperate() {
        return cooperate;
    }
    public void setCooperate(List<Integer> cooperate) {
        this.cooperate = cooperate;
    }
    public String getCoRemark() {
        return coRemark;
    }
    public void setCoRemark(String coRemark) {
        this.coRemark = coRemark;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public List<ReactionImage> getImages(){
        return images;
    }
    /**
     * Stores the given list itself after an unchecked cast, not a copy. getCourseImages and
     * isImagesUploaded later call set on it, so the list must allow replacement, and the caller
     * sees the replaced entries.
     */
    public void setImages(List<? extends ReactionImage> images){
        this.images = (List<ReactionImage>) images;
    }
    /**
     * Returns null when there are no images. Any entry that is not yet a CourseImage is wrapped
     * and written back into images, so after one call every entry is a CourseImage and later calls
     * return the same objects.
     */
    public List<CourseImage> getCourseImages(){
        if(!hasImages()){
            return null;
        }

        List<CourseImage> results = new ArrayList<CourseImage>();
        for(int i=0;i<images.size();i++){
            ReactionImage reactionImage = images.get(i);
            if(reactionImage instanceof CourseImage){
                results.add((CourseImage) reactionImage);
            } else {
                CourseImage courseImage = new CourseImage(reactionImage);
                images.set(i, courseImage);
                results.add(courseImage);
            }
        }
        return results;
    }

    public int getComplete(int i){
        return complete[i];
    }
    public boolean isComplete() {
        int sum = 0;
        for(int value: complete){
            sum += value;
        }

        // isBeijingSchool always returns true, so completion requires every slot to be filled.
        if(isBeijingSchool()){
            return sum == complete.length;
        }
        return sum == 5;
    }
    /**
     * Weights differ per slot: slots 0 to 4 count 16 and slot 5 counts 20. All six done gives 5 ×
     * 16 + 20 = 100; slots 0, 1 and 3 done give 48; a five-slot record tops out at 80.
     */
    public int getCompleteProgress() {
        int sum = 0;

        if(isBeijingSchool()){
            for(int i=0;i<complete.length;i++){
                sum += ((i==5)?20:16) * complete[i];
            }
        } else {
            for(int i=0;i<complete.length;i++){
                sum += (complete[i] * 20);
            }
        }

        return sum;
    }

    /**
     * Each step is recomputed in order, and complete(index, 0) moves currentIndex to that index.
     * currentIndex therefore ends on the highest completed slot; if no slot completes, it keeps
     * its previous value. Slot 3 counts any homework entry or a reason, without calling
     * isHomeworkFull.
     */
    public void checkComplete(){
        if(getIsFinished()){
            complete(0, 0);
        } else {
            erase(0);
        }

        if(hasTips()){
            complete(1, 0);
        } else {
            erase(1);
        }

        if(isProcedureFull()){
            complete(2, 0);
        } else {
            erase(2);
        }

        if(hasHomework() || !TextUtils.isEmpty(reason)){
            complete(3, 0);
        } else {
            erase(3);
        }

        if(isCoShow()) {
            complete(4, 0);
        } else {
            erase(4);
        }

        // Runs on every check before slot 5 is judged; it edits cooperate but none of the flags.
        filterCoop();
        if(isBeijingSchool() && complete.length > 5) {
            if(isRemarkShow()) {
                complete(5, 0);
            } else {
                erase(5);
            }
        }
    }

    /**
     * Removes only the first Cooperate.Else entry. The int passed to remove selects a position,
     * not a value, and the break stops the loop after that one removal.
     */
    private void filterCoop(){
        if(!CollectionUtil.isEmpty(cooperate)){
            for(int i=0;i<cooperate.size();i++){
                int index = cooperate.get(i);
                if(index == Constants.Cooperate.Else.getValue()){
                    cooperate.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Marks the slot done and points currentIndex at index + i. That sum must be a valid steps
     * index, or getStep will throw.
     */
    public void complete(int index, int i){
        complete[index] = 1;
        currentIndex = index + i;
    }
    public void erase(int index){
        complete[index] = 0;
    }
    public void setCurrentIndex(int index){
        this.currentIndex = index;
    }
    public int getCompleteMax(){
        return completeMax ;
    }

    public String getStep() {
        return steps[currentIndex];
    }
    public String getText(int i){
        return texts[i];
    }
    public boolean isBeijingSchool() {
        return true;
    }

    /**
     * When there are pre-homework entries, every one must be full; when there are none, a
     * non-empty cause is enough.
     */
    public boolean isPreHomeworkFull(){
        if(!CollectionUtil.isEmpty(preHomework)){
            for(HomeworkPre hw: preHomework){
                if(!hw.isFull()){
                    return false;
                }
            }
            return true;
        } else {
            return !TextUtils.isEmpty(cause);
        }
    }
    public boolean isTipsFull() {
        if(!CollectionUtil.isEmpty(tips)) {
            for (CourseTip tip : tips) {
                if(!tip.isFull()){
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    public boolean isNextTipsFull() {
        if(!CollectionUtil.isEmpty(nexttips)) {
            for (CourseTip tip : nexttips) {
                if(!tip.isNextTipFull()){
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    public boolean isProcedureFull() {
        if(isBeijingSchool()){
            return isAcceptanceFull() && isBehaviorFull();
        } else {
            return isBehaviorFull();
        }
    }
    public boolean isBehaviorFull() {
        return behavior > 0;
    }
    public boolean isAcceptanceFull() {
        return acceptance > 0;
    }
    /**
     * Because isBeijingSchool returns true, the first loop runs and requires method > 0 on every
     * entry. An empty or null list passes instead when reason is non-empty.
     */
    public boolean isHomeworkFull() {
        if(!CollectionUtil.isEmpty(homeworks)){
            if(isBeijingSchool()){
                for(HomeworkInfo hw: homeworks){
                    if(!hw.isFullWithMethod()){
                        return false;
                    }
                }
                return true;
            } else {
                for(HomeworkInfo hw: homeworks){
                    if(!hw.isFull()){
                        return false;
                    }
                }
                return true;
            }
        } else {
            return !TextUtils.isEmpty(reason);
        }
    }

    /**
     * Any cooperate entry counts, whatever its value; otherwise coRemark must be non-empty.
     */
    public boolean isCooperateFull() {
        if(!CollectionUtil.isEmpty(cooperate)) {
            return true;
        } else {
            return !TextUtils.isEmpty(coRemark);
        }
    }

    public boolean hasTips(){
        return !CollectionUtil.isEmpty(tips);
    }
    public boolean hasNextTips(){
        return !CollectionUtil.isEmpty(nexttips);
    }
    public boolean hasPreHomework(){
        return !CollectionUtil.isEmpty(preHomework);
    }
    public boolean hasHomework(){
        return !CollectionUtil.isEmpty(homeworks);
    }
    public boolean hasRemark(){
        return !TextUtils.isEmpty(remark);
    }
    public boolean hasImages() {
        return !CollectionUtil.isEmpty(images);
    }
    /**
     * Checks CourseImage entries image by image, releasing each full one as it goes and returning
     * false at the first one that is not full, so earlier images are already released by then.
     * Entries that are not yet CourseImage are only wrapped and stored here, and their images are
     * checked on a later call. Expects images to be non-null.
     */
    public boolean isImagesUploaded(){
        for(int i=0;i<images.size();i++){
            ReactionImage reactionImage = images.get(i);
            if(reactionImage instanceof CourseImage){
                for(ImageInfo image: ((CourseImage) reactionImage).getImages()){
                    if(image.isFull()){
                        image.release();
                    } else {
                        return false;
                    }
                }
            } else {
                CourseImage courseImage = new CourseImage(reactionImage);
                images.set(i, courseImage);
            }
        }
        return true;
    }

    public String[] getSteps() {
        return steps;
    }
}
