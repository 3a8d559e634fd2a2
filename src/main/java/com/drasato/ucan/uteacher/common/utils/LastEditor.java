/*
 * Keeps a snapshot of the current interaction detail for each fragment page and offers to bring
 * unsaved edits back. save stores the detail as JSON in LastEditRecordPref, together with its id
 * and the fragment's class name. restore compares that snapshot with the live detail for the
 * matching step fragment. When the page matches but the content differs, it shows a two-button
 * dialog: restore reloads the snapshot into InteractionHelper, and cancel calls clear, which stops
 * further saves by this instance and wipes the record.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.protocol.model.InteractionDetail;
import com.bratetec.ui.interaction.InteractionHelper;
import com.bratetec.ui.interaction.InteractionStepFiveFragment;
import com.bratetec.ui.interaction.InteractionStepFourFragment;
import com.bratetec.ui.interaction.InteractionStepSixNewFragment;
import com.bratetec.ui.interaction.InteractionStepTwoFragment;
import com.bratetec.ui.model.CourseImage;
import com.bratetec.ui.model.CourseTip;
import com.drasato.ucan.uteacher.pref.LastEditRecordPref;

import java.util.List;

public class LastEditor {

    Fragment fragment ;

    public LastEditor(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set to false only by clear and never set back to true, so after clear this instance ignores
     * every later save.
     */
    boolean isNeedSaveToLocal = true;

    public void save(ISave iSave){
        if (isNeedSaveToLocal) {
            // Any exception from beforeSave, serialization or the preference write is swallowed,
            // so save never throws.
            try{
                // Skipped while the dialog is open, so the pending snapshot is not overwritten
                // before the user chooses.
                if(!isDialogShowing){
                    if(iSave!=null) iSave.beforeSave();
                    LastEditRecordPref.save(InteractionHelper.getInteractionDetail().getId(),fragment.getClass().getSimpleName(),new Gson().toJson(InteractionHelper.getInteractionDetail()));
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Parsed lazily by getLocalSave and then kept; it is not refreshed after later saves or clear.
     */
    InteractionDetail interactionDetail;

    boolean isDialogShowing = false;

    public void restore(View.OnClickListener onRestore){
        // Fragments other than the four step types keep true here, so restore shows no dialog for
        // them.
        boolean isContentSame = true;
        if(fragment instanceof InteractionStepTwoFragment){
            isContentSame = isTwoStepContentSame();
        }else if(fragment instanceof InteractionStepFourFragment){
            isContentSame = isFourStepContentSame();
        }else if(fragment instanceof InteractionStepFiveFragment){
            isContentSame = isFiveStepContentSame();
        }else if(fragment instanceof InteractionStepSixNewFragment){
            isContentSame = isSixStepContentSame();
        }
        // For example, if the record holds id 7 for InteractionStepTwoFragment, the live detail
        // also has id 7 on that fragment, and the tips differ, the dialog opens.
        if(isNeedRestore(isContentSame)){
            dialog(onRestore);
        }
    }

    private boolean isRestoreFromLocal = false;
    public void clear(){
        notNeedSaveLastEdit();
        isRestoreFromLocal = false;
        // Wipes the record only when it belongs to this detail id and fragment, so another page's
        // snapshot stays intact.
        if(isTheSamePage()){
            LastEditRecordPref.clear();
        }
    }

    public boolean isRestoreHistory(){
        return isRestoreFromLocal;
    }

    private void restoreFromLocalSave(){
        // Parses the stored JSON again instead of using the cached interactionDetail, and replaces
        // the detail that InteractionHelper holds.
        InteractionHelper.init(new Gson().fromJson(LastEditRecordPref.getData(),InteractionDetail.class));
    }

    private void notNeedSaveLastEdit(){
        isNeedSaveToLocal = false;
    }

    private boolean isNeedRestore(boolean contentIsSame){
        return isTheSamePage() && !contentIsSame;
    }

    private boolean isTheSamePage(){
        // Both the detail id and the fragment's simple class name must match; TextUtils.equals
        // treats two nulls as equal.
        return TextUtils.equals(LastEditRecordPref.getId(),InteractionHelper.getInteractionDetail().getId()) &&
                TextUtils.equals(LastEditRecordPref.getUIName(),fragment.getClass().getSimpleName());
    }

    private InteractionDetail getLocalSave(){
        try{
            // A parse failure leaves interactionDetail null, so the next call tries again; the
            // step comparisons treat null as unchanged content.
            if(interactionDetail == null)
                interactionDetail = new Gson().fromJson(LastEditRecordPref.getData(),InteractionDetail.class);
        }catch (Exception e){
        }
        return interactionDetail;
    }

    public boolean isTwoStepContentSame() {
        boolean isSame = true;
        if(getLocalSave() == null) return true;

        List<CourseTip> cacheTips = getLocalSave().getTips();
        List<CourseTip> netTips = InteractionHelper.getInteractionDetail().getTips();
        isSame = isListSame(cacheTips,netTips);
        return isSame;
    }

    public boolean isFourStepContentSame() {
        boolean isSame = true;
        if(getLocalSave() == null) return isSame;
        List<HomeworkInfo> cacheTips = getLocalSave().getHomeworks();
        List<HomeworkInfo> netTips = InteractionHelper.getInteractionDetail().getHomeworks();

        String cacheText = getLocalSave().getReason();
        String netText = InteractionHelper.getInteractionDetail().getReason();
        isSame = isStringSame(cacheText,netText) && isListSame(cacheTips,netTips);
        return isSame;
    }

    public boolean isFiveStepContentSame() {
        boolean isSame = true;
        if(getLocalSave() == null) return isSame;
        List<CourseTip> cacheTips = getLocalSave().getNexttips();
        List<CourseTip> netTips = InteractionHelper.getInteractionDetail().getNexttips();

        String cacheText = getLocalSave().getCoRemark();
        String netText = InteractionHelper.getInteractionDetail().getCoRemark();

        isSame = isStringSame(cacheText,netText) && isListSame(cacheTips,netTips);
        return isSame;
    }

    public boolean isSixStepContentSame() {
        boolean isSame = true;
        if(getLocalSave() == null) return isSame;
        List<CourseImage> cacheList = getLocalSave().getCourseImages();
        List<CourseImage> netList = InteractionHelper.getInteractionDetail().getCourseImages();
        String cacheText = getLocalSave().getRemark();
        String netText = InteractionHelper.getInteractionDetail().getRemark();

        isSame = isStringSame(cacheText,netText) && isListSame(cacheList,netList);
        return isSame;
    }

    public interface ISave{
        public void beforeSave();
    }

    private void dialog(final View.OnClickListener listener){
        isDialogShowing = true;
        DialogUtils.twoBtnDialog(fragment.getActivity(), "提示", "检测到最后一次编辑该界面有未保存的数据是否需要恢复?", "恢复", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail is replaced before the caller's listener runs, so the
                        // listener sees restored data, but isRestoreHistory still returns false
                        // inside it.
                        restoreFromLocalSave();
                        if(listener!=null) listener.onClick(v);
                        isRestoreFromLocal = true;
                        isDialogShowing = false;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LastEditor.this.clear();
                        isDialogShowing = false;
                    }
                });
    }

    /**
     * Compares in order using each element's equals: two null lists are the same, one null list
     * differs, and [a,b] differs from [b,a].
     */
    private <T> boolean isListSame(List<T> p1, List<T> p2){
        boolean isSame = true;
        if(p1 == null){
            if(p2 == null){
                isSame = true;
            }else{
                isSame = false;
            }
        }else{
            if(p2 == null){
                isSame = false;
            }else {
                if(p1.size() == p2.size()){
                    for (int i = 0;i<p1.size();i++){
                        if(!p1.get(i).equals(p2.get(i))){
                            isSame = false;
                            break;
                        }
                    }
                }else{
                    isSame = false;
                }
            }
        }

        return isSame;
    }
    private boolean isStringSame(String p1,String p2){
        return TextUtils.equals(p1,p2);
    }
}
