/*
 * Builds and binds one editable row of a homework list. createView inflates the row and stores a
 * ViewHolder of its child views as the view's tag, and bindView later reads that tag to fill the
 * row from a HomeworkInfo and wire its editors and pickers. Edits go straight into the bound
 * HomeworkInfo: text watchers write the trimmed content and reason, and wheel dialogs write the
 * aim, deadline and method, so the item rather than the views holds the result. A delete click is
 * passed to the owning InteractionStepFourAdapter by position. A view must come from createView,
 * or bindView finds no holder and does nothing.
 */
package com.bratetec.ui.interaction;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.tools.Constants;
import com.bratetec.tools.DateUtils;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.widget.dialog.ToastDialogBuilder;
import com.bratetec.ui.widget.dialog.WheelDialogBuilder;
import com.bratetec.ui.widget.wheel.WheelAdapter;
import com.drasato.ucan.uteacher.common.utils.Utils;

import java.util.Calendar;

public class InteractionStepFourItemAdapter extends ParentItemAdapter{
	
	/**
	 * Caches the row's child views so bindView can reach them without repeated lookups; the
	 * content section and the empty-reason section are switched by the item's empty flag.
	 */
	private static class ViewHolder{
		
	    public ViewGroup contentLayout,emptyLayout;
		public EditText content,emptyReason;
		public TextView target;
		public ViewGroup targetLayout;
		public TextView commitTime;
		public ViewGroup commitTimeLayout;
		public TextView commitMethod;
		public ViewGroup commitMethodLayout;
		public ViewGroup deleteLayout;
	}
	
	public static View createView(ViewGroup parent){
		View convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_interaction_step_four, null);
		ViewHolder holder = new ViewHolder();
		holder.contentLayout = (ViewGroup)convertView.findViewById(R.id.content_layout);
		holder.emptyLayout = (ViewGroup)convertView.findViewById(R.id.empty_layout);
		holder.emptyReason = (EditText)convertView.findViewById(R.id.reason_content);
		holder.content = (EditText)convertView.findViewById(R.id.content);
		holder.target = (TextView)convertView.findViewById(R.id.target);
		holder.targetLayout = (ViewGroup)convertView.findViewById(R.id.target_layout);
		holder.commitTime = (TextView)convertView.findViewById(R.id.commit_time);
		holder.commitTimeLayout = (ViewGroup)convertView.findViewById(R.id.commit_time_layout);
		holder.commitMethod = (TextView)convertView.findViewById(R.id.commit_method);
		holder.commitMethodLayout = (ViewGroup)convertView.findViewById(R.id.commit_method_layout);
		holder.deleteLayout = (ViewGroup) convertView.findViewById(R.id.delete_layout);
		Utils.flyme7RequestFocusAndLines(parent.getContext(),holder.content);
		// bindView returns early unless this tag holds the ViewHolder, so it must be set before
		// the view is bound.
		convertView.setTag(holder);
		return convertView;
	}
	
	/**
	 * 适配器中要调用这个方法绑定视图
	 */
	public static void bindView(final int position,View convertView,final HomeworkInfo item,final InteractionStepFourAdapter adapter){
		// Both guards make binding a no-op for a null item or for a view that createView did not
		// produce.
		if(item==null) return;
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder==null) return;
		
		// A recycled row still carries the watcher of the item it showed before. It is removed
		// before setText, or else loading the new item's text would fire that watcher and
		// overwrite the old item's content.
		if(holder.content.getTag()!=null&&(holder.content.getTag() instanceof TextWatcher)){
			TextWatcher lastTextWatcher = (TextWatcher)holder.content.getTag();
			holder.content.removeTextChangedListener(lastTextWatcher);
		}
		
		// The new watcher is added only after this, so loading the stored text does not write back
		// into the item.
		holder.content.setText(item.getContent());
		final ViewHolder finalHolder = holder;
		
		TextWatcher newTextWatcher = new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String value = s.toString();
				value = value.trim();
				
				// Empty or whitespace-only text aligns right and any other text aligns left; this
				// runs on edits only, not at bind time.
				if(value.length()==0){
					finalHolder.content.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				}else if(value.length()>0){
					finalHolder.content.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				
				// Caps the trimmed content at 40 characters. For example, a 45-character paste
				// shows the dialog, keeps the first 40 characters and moves the cursor to the end.
				// The setText call re-enters this watcher with text already within the limit, so
				// it does not loop.
				if(value.length()>40){
					new ToastDialogBuilder(adapter.getContext()).setMessage(R.string.course_content_message).setConfirmButtonText(R.string.close).create().show();
					value = value.substring(0,40);
					finalHolder.content.setText(value);
					finalHolder.content.setSelection(value.length());
				}
				
				// The item keeps the trimmed value, while the field itself keeps any surrounding
				// spaces unless it was truncated.
				item.setContent(value);
			}
		};
		// The watcher is kept in the tag so the next bindView of this view can find and remove it.
		holder.content.setTag(newTextWatcher);
		holder.content.addTextChangedListener(newTextWatcher);
		holder.target.setText(Constants.Aim.fromValue(item.getAim()));
		if(TextUtils.isEmpty(item.getDeadline())){
			holder.commitTime.setText("");
		}else{
			holder.commitTime.setText(DateUtils.displayFormatted(item.getDeadline()));
		}
		
		holder.commitMethod.setText(Constants.HomeworkMethod.fromValue(item.getMethod()));
		// drop the watcher of a recycled view so it no longer writes into the previous item
		if(holder.emptyReason.getTag() instanceof TextWatcher){
			holder.emptyReason.removeTextChangedListener((TextWatcher)holder.emptyReason.getTag());
		}
		holder.emptyReason.setText(item.getReason());
		// Same pattern as the content watcher, but with no length cap and no alignment change; the
		// reason is stored trimmed.
		TextWatcher reasonTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				value = value.trim();
				item.setReason(value);
			}
		};
		holder.emptyReason.setTag(reasonTextWatcher);
		holder.emptyReason.addTextChangedListener(reasonTextWatcher);
		
		holder.targetLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The picker's long data value is narrowed to int for the aim, and the label is
				// updated directly without notifying the adapter.
				WheelDialogBuilder builder = new WheelDialogBuilder(v.getContext(), new WheelAdapter(Constants.Aim.texts(), Constants.Aim.datas()), new WheelDialogBuilder.WheelSelectListener() {
					
					public void onWheelSelected(String text, long data) {
						item.setAim((int)data);
						finalHolder.target.setText(text);
					}
				});
				
				builder.create().show();
			}
		});
		
		// One Calendar per bind is shared by every deadline pick on this row and is reset to the
		// picked millisecond value each time.
		final Calendar calendar = Calendar.getInstance();
		holder.commitTimeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				WheelDialogBuilder builder = new WheelDialogBuilder(v.getContext(), new WheelAdapter(DateUtils.getNextMonthText(), DateUtils.getNextMonthMillis()), new WheelDialogBuilder.WheelSelectListener() {
					
					public void onWheelSelected(String text, long data) {
						calendar.setTimeInMillis(data);
						// The deadline is stored in the DateUtils formatted form, while the row
						// shows the picker's own text.
						item.setDeadline(DateUtils.formattedDate(calendar));
						finalHolder.commitTime.setText(text);
					}
				}, 5);
				builder.create().show();
			}
		});
		holder.commitMethodLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				WheelDialogBuilder builder = new WheelDialogBuilder(v.getContext(), new WheelAdapter(Constants.HomeworkMethod.texts(), Constants.HomeworkMethod.datas()), new WheelDialogBuilder.WheelSelectListener() {
					
					public void onWheelSelected(String text, long data) {
						item.setMethod((int)data);
						finalHolder.commitMethod.setText(text);
					}
				});
				builder.create().show();
			}
		});
		
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// position is the one captured at this bind; because the listeners are replaced on
				// every bind, it matches the item this row currently shows.
				adapter.onItemRemove(position);
			}
		});
		
		// Empty items show only the reason editor; other items show only the content fields.
		if(item.isEmpty()){
			holder.emptyLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
		}else{
			holder.emptyLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
		}
		
	}
}
