/*
 * Builds and binds one editable knowledge-point row per CourseTip. createView inflates the row,
 * strips line breaks from input and stores a ViewHolder in the row's tag, and bindView reads that
 * holder back, so it needs views made by createView. bindView writes each edit straight into the
 * CourseTip and wires the pass/fail toggles, the target and remedy wheel pickers and the delete
 * button. For autocomplete, the text watcher asks isNeedReq whether the cached suggestions still
 * fit the first typed character. requestKeyWord then fetches points for that character and refills
 * the dropdown and a name-to-level map that item clicks read.
 */
package com.bratetec.ui.interaction;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.CourseTip;
import com.bratetec.ui.widget.dialog.ToastDialogBuilder;
import com.bratetec.ui.widget.dialog.TwoButtonDialogBuilder;
import com.bratetec.ui.widget.dialog.WheelDialogBuilder;
import com.bratetec.ui.widget.wheel.WheelAdapter;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.log.Logger;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.entity.KnowledgePointInfo;
import com.drasato.ucan.uteacher.entity.KnowlegePoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 *知识点
 *整体目标、知识点、掌握情况、补救措施
 */

public class InteractionTipItemAdapter extends ParentItemAdapter {
    /**
     * Inflates without attaching to the parent, which the caller does with the returned view. The
     * child views are looked up once here and kept in the tag, so later binds of this view skip
     * the lookups.
     */
    public static View createView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_step_two, null);
        ViewHolder vh = new ViewHolder();
        vh.content = (AutoCompleteTextView) v.findViewById(R.id.content);
        //输入一个字符即开始匹配下拉数据
        vh.content.setThreshold(1);

        //过滤换行符
        InputFilter inputFilter = new InputFilter() {
            // Removes CR and LF from each inserted chunk; returning null keeps the insertion as
            // typed. Pasting ab, a newline and cd inserts abcd.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[\n\r]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return source.subSequence(start, end).toString().replaceAll(speChat, "");
                } else {
                    return null;
                }
            }
        };
        vh.content.setFilters(new InputFilter[]{inputFilter});
        vh.target = (TextView) v.findViewById(R.id.target);
        vh.targetLayout = (ViewGroup) v.findViewById(R.id.target_layout);
        vh.qualifiedTrue = (ViewGroup) v.findViewById(R.id.qualified_true);
        vh.qualifiedFalse = (ViewGroup) v.findViewById(R.id.qualified_false);
        vh.remedy = (TextView) v.findViewById(R.id.remedy);
        vh.remedyLayout = (ViewGroup) v.findViewById(R.id.remedy_layout);
        vh.remedyDivider = v.findViewById(R.id.remedy_divider);
        vh.deleteLayout = (ViewGroup) v.findViewById(R.id.delete_layout);
        Utils.flyme7RequestFocusAndLines(parent.getContext(), vh.content);
        v.setTag(vh);
        return v;
    }

    /**
     * Runs for each row, fresh or recycled. Each call makes a new dropdown adapter and
     * name-to-level map, so suggestions fetched for an earlier binding of this view do not carry
     * over. Every listener set below closes over this item and position.
     */
    public static void bindView(final int position, final View v, final CourseTip item, final InteractionTipAdapter adapter) {
        if (item != null) {
            final ArrayAdapter<String> adapterDown = new ArrayAdapter<String>(v.getContext(),
                    android.R.layout.simple_list_item_1,
                    new ArrayList<String>());
            final Map<String, String> map = new HashMap<String, String>();
            ViewHolder vh = (ViewHolder) v.getTag();
            if (vh != null) {
                // The content field's tag holds the watcher from the view's previous binding.
                // Removing it before setText keeps the recycled row from writing this item's text
                // into the CourseTip it showed before.
                if (vh.content.getTag() != null && vh.content.getTag() instanceof TextWatcher) {
                    TextWatcher lastTextWatcher = (TextWatcher) vh.content.getTag();
                    vh.content.removeTextChangedListener(lastTextWatcher);
                }
                // Set before the new watcher is attached, so loading the stored text neither
                // counts as an edit nor starts a request.
                vh.content.setText(item.getContent());
                final ViewHolder holder = vh;
                // Keeps field and item in step. onTextChanged strips leading spaces and triggers
                // suggestion requests; afterTextChanged sets alignment, enforces the 40-character
                // cap and saves.
                TextWatcher watcher = new TextWatcher() {
                    // First character of the last request sent from this row.
                    private String requestedKey;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String msg = s.toString();
                        // The text is set again without its first space, which re-enters this
                        // method. Several leading spaces go one per pass, and no request is made
                        // while the text starts with a space.
                        if(msg != null && msg.startsWith(" ")){
                            msg = msg.substring(1);
                            holder.content.setText(msg);

                        } else {
                            if(msg.contains("\\v")){
                                msg = msg.replace("\\v ","");
                            }
                            // Clearing the field forgets the last key, so typing the same first
                            // character again sends a new request.
                            if (msg.length() == 0) {
                                requestedKey = null;
                            }
                            boolean req = isNeedReq(msg, adapterDown, map);
                            if (req) {
                                if (msg != null && msg.length() > 0) {
                                    msg = msg.substring(0, 1);
                                }
                                // While a request is pending the map is empty, so isNeedReq
                                // answers yes on every keystroke. Comparing with requestedKey
                                // keeps this to one request per first character: typing a, ab, abc
                                // sends only a.
                                if (!TextUtils.equals(msg, requestedKey)) {
                                    requestedKey = msg;
                                    requestKeyWord(holder.content, msg, map, adapterDown);
                                }
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String msg = s.toString();
                        // Empty text is aligned right and any text left.
                        if (msg.length() == 0) {
                            holder.content.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        } else if (msg.length() > 0) {
                            holder.content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        }
                        // Above 40 characters a notice dialog shows and the text is cut to its
                        // first 40. setText re-enters this method with exactly 40, so the dialog
                        // appears once. Pasting 45 characters keeps characters 0 to 39 with the
                        // cursor at the end.
                        if (msg.length() > 40) {
                            new ToastDialogBuilder(adapter.getContext())
                                    .setMessage(R.string.course_content_message)
                                    .setConfirmButtonText(R.string.close)
                                    .create()
                                    .show();
                            msg = msg.substring(0, 40);
                            holder.content.setText(msg);
                            holder.content.setSelection(msg.length());
                        }
                        // Each edit, the cut one included, is written straight into the item.
                        item.setContent(msg);
                    }
                };

                // Kept in the tag so the next bind of this recycled view can find and detach it.
                vh.content.setTag(watcher);
                //选择下拉项时同步整体目标
                vh.content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Looks up the clicked name's level in the map filled by requestKeyWord. The
                    // level is held as a string and converted here to set both the target label
                    // and the item's target.
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        TextView textView = (TextView) view;
                        String text = textView.getText().toString();
                        String level = map.get(text);
                        holder.target.setText(Constants.Target.fromValue(Integer.valueOf(level)));
                        item.setTarget(Integer.parseInt(level));
                    }
                });


                vh.content.addTextChangedListener(watcher);
                // Starts empty; requestKeyWord fills it when a response arrives.
                vh.content.setAdapter(adapterDown);


                //掌握情况
                if (item.isFinished()) {
                    // Passed hides the remedy row and clears its label. Not passed shows it with
                    // the item's stored remedy.
                    vh.qualifiedTrue.setSelected(true);
                    vh.qualifiedFalse.setSelected(false);
                    vh.remedyLayout.setVisibility(View.GONE);
                    vh.remedyDivider.setVisibility(View.GONE);
                    vh.remedy.setText("");
                } else {
                    vh.qualifiedTrue.setSelected(false);
                    vh.qualifiedFalse.setSelected(true);
                    vh.remedyLayout.setVisibility(View.VISIBLE);
                    vh.remedyDivider.setVisibility(View.VISIBLE);
                    // The item's remedy is not reset when passed is chosen, so switching back to
                    // not passed shows the earlier choice again.
                    vh.remedy.setText(Constants.Remedy.fromValue(item.getRemedy()));
                }


                //整体目标
                vh.target.setText(Constants.Target.fromValue(item.getTarget()));
                // Shows the Constants.Target wheel. The chosen value is cast from long to int and
                // saved, and its text is shown in place without rebinding.
                vh.targetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        WheelDialogBuilder builder = new WheelDialogBuilder(v.getContext(),
                                new WheelAdapter(Constants.Target.texts(),
                                        Constants.Target.datas()),
                                new WheelDialogBuilder.WheelSelectListener() {
                                    @Override
                                    public void onWheelSelected(String text, long data) {
                                        item.setTarget((int) data);
                                        holder.target.setText(text);
                                    }
                                });
                        builder.create().show();
                    }
                });

                //补救措施
                vh.remedyLayout.setOnClickListener(new View.OnClickListener() {
                    // Same wheel pattern for the remedy, saving the chosen value into the item.
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        WheelDialogBuilder builder = new WheelDialogBuilder(v.getContext(),
                                new WheelAdapter(Constants.Remedy.texts(),
                                        Constants.Remedy.datas()),
                                new WheelDialogBuilder.WheelSelectListener() {
                                    @Override
                                    public void onWheelSelected(String text, long data) {
                                        item.setRemedy((int) data);
                                        holder.remedy.setText(text);
                                    }
                                });
                        builder.create().show();
                    }
                });

                //掌握情况---通过
                vh.qualifiedTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Updates the item and views in place, matching the passed branch of the
                        // initial binding.
                        item.setFinished(true);
                        holder.qualifiedTrue.setSelected(true);
                        holder.qualifiedFalse.setSelected(false);
                        holder.remedyLayout.setVisibility(View.GONE);
                        holder.remedyDivider.setVisibility(View.GONE);
                        holder.remedy.setText("");
                    }
                });

                //掌握情况---不通过
                vh.qualifiedFalse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Matches the not-passed branch of the initial binding, restoring the
                        // item's stored remedy text.
                        item.setFinished(false);
                        holder.qualifiedTrue.setSelected(false);
                        holder.qualifiedFalse.setSelected(true);
                        holder.remedyLayout.setVisibility(View.VISIBLE);
                        holder.remedyDivider.setVisibility(View.VISIBLE);
                        holder.remedy.setText(Constants.Remedy.fromValue(item.getRemedy()));
                    }
                });

                //删除
                vh.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // At least one row must remain. With a single row, a notice dialog
                        // replaces the confirm dialog.
                        if (adapter.getCount() > 1) {
                            new TwoButtonDialogBuilder(adapter.getContext())
                                    .setMessage(R.string.delete_tip)
                                    .setConfirmButton(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            // Removes the position captured at bind time, then
                                            // refreshes the list so rows are bound again with
                                            // their current positions.
                                            adapter.removeItem(position);
                                            adapter.notifyDataSetChanged();
                                        }
                                    })
                                    .create().show();
                        } else {
                            new ToastDialogBuilder(adapter.getContext())
                                    .setMessage(R.string.at_least_one_course)
                                    .create().show();
                        }
                    }
                });
            }

        }
    }

    /**
     * 按输入文本请求知识点，并刷新下拉列表
     */
    private static void requestKeyWord(final AutoCompleteTextView textView,
                                       final String url,
                                       final Map<String, String> map,
                                       final ArrayAdapter<String> adapterDown) {

        // A single-space key sends nothing. Otherwise the dropdown and map are emptied before the
        // request, so isNeedReq sees an empty map until the reply arrives.
        if (!TextUtils.equals(" ", url)) {
            adapterDown.clear();
            if (map != null) {
                map.clear();
            }
            //拉取数据
            Logger.log_hanhl().e(url);
            // The url argument is the one-character keyword from the watcher. Results are used
            // only when returnData reports success; otherwise the dropdown and map stay empty.
            API.knowledgePoint(url, new SimpleHttpCallBack<ReturnData<KnowlegePoints>>() {
                @Override
                public void onSuccess(ReturnData<KnowlegePoints> returnData, Call call, Response response) {
                    if (returnData.isSuccess()) {
                        KnowlegePoints knowlegePoints = returnData.getData();
                        List<KnowledgePointInfo> list = knowlegePoints.getList();
                        if (list != null) {
                            // Each name goes into the dropdown and its level into the map. A
                            // repeated name is listed twice but the map keeps only its later
                            // level.
                            for (KnowledgePointInfo knowledgePointInfo : list) {
                                adapterDown.add(knowledgePointInfo.getKnowledgeName());
                                if (map != null) {
                                    map.put(knowledgePointInfo.getKnowledgeName(), knowledgePointInfo.getLevel());
                                }
                            }
                        }
                        // Filters again against the field's current text, which may be longer than
                        // the requested first character, so the dropdown matches what is typed
                        // now.
                        adapterDown.getFilter().filter(textView.getText());
                    }
                }
            });
        }
    }

    /**
     * Decides whether msg needs a fresh fetch. It returns false for empty or null text and true
     * when the map is null or empty. Otherwise it checks only the map's first entry in HashMap
     * order, returning true when that key does not start with msg's first character. Any exception
     * also returns true. Example: with apple and avocado cached, typing b gives true and typing ax
     * gives false.
     */
    private static boolean isNeedReq(String msg, ArrayAdapter<String> adapterDown, Map<String, String> map) {
        boolean isReq = false;
        try {
            if (msg != null && msg.length() > 0) {
                if (map != null && map.size() > 0) {
                    //已缓存的首字与当前首字不同时重新请求
                    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                    Map.Entry<String, String> entry = iterator.next();
                    if (!entry.getKey().startsWith(msg.substring(0, 1))) {
                        isReq = true;
                    }
                } else {
                    isReq = true;
                }
                if (map != null && map.size() == 0) {
                    isReq = true;
                }
                if (map == null) {
                    isReq = true;
                }
            } else if (msg != null && msg.length() == 0) {
                isReq = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return isReq;
    }

    /**
     * Child views looked up once in createView and reused on every bind of that view.
     */
    private static class ViewHolder {
        public AutoCompleteTextView content;
        /* 整体目标 */
        public TextView target;
        public ViewGroup targetLayout;
        /* 掌握情况 */
        public ViewGroup qualifiedTrue;
        public ViewGroup qualifiedFalse;
        /* 补救措施 */
        public TextView remedy;
        public ViewGroup remedyLayout;
        public View remedyDivider;
        /* 删除 */
        public ViewGroup deleteLayout;
    }
}
