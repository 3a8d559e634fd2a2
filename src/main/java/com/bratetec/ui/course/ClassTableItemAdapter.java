/*
 * Inflates and fills one class-table card for a CourseInfo and makes the card open a detail screen
 * on click. createView inflates the layout and stores a ViewHolder with the card's views as the
 * view's tag. bindView must be given a view made by createView, because it reads that tag and
 * returns without changes if the tag or the course is null. The course status chooses both the
 * label background and which fragment, if any, a click opens.
 */
package com.bratetec.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.model.CourseInfo;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.interaction.InteractionOverviewFragment;
import com.bratetec.ui.interaction.InteractionPreviewFragment;
import com.bratetec.ui.reaction.ReactionOverviewFragment;
import com.bratetec.ui.reaction.ReactionPreviewFragment;

/**
 * Card Item adapter
 */
public class ClassTableItemAdapter extends ParentItemAdapter {

	/**
	 * view holder
	 */
	private static class ViewHolder {
		public TextView title; // title

		public TextView course; // course

		public TextView clazz; // class

		public TextView progress; // progress

		public TextView location; // location

		public TextView mentor; // mentor

		public TextView trainee; // trainee name

		public TextView status; // state

		public ViewGroup item; // whole item
	}

	/**
	 * create view and associated view holder
	 */
	public static View createView(ViewGroup root) {

		// init
		LayoutInflater factory = LayoutInflater.from(root.getContext());
		View view = factory.inflate(R.layout.layout_item_class_table, null);

		// view holder
		ViewHolder viewHolder = new ViewHolder();

		// relative to layout_item_class_table
		viewHolder.title = (TextView) view.findViewById(R.id.title);

		viewHolder.course = (TextView) view.findViewById(R.id.course);

		viewHolder.clazz = (TextView) view.findViewById(R.id.clazz);

		viewHolder.progress = (TextView) view.findViewById(R.id.progress);

		viewHolder.location = (TextView) view.findViewById(R.id.location);

		viewHolder.mentor = (TextView) view.findViewById(R.id.mentor);

		// The trainee field is bound to the layout's student id, not to an id named trainee.
		viewHolder.trainee = (TextView) view.findViewById(R.id.student);

		viewHolder.status = (TextView) view.findViewById(R.id.status);

		// This container, not the root view, receives the click listener in bindView.
		viewHolder.item = (ViewGroup) view.findViewById(R.id.item_layout);

		// bindView finds the views again through this tag, without searching the layout; a view
		// without it is left untouched.
		view.setTag(viewHolder);

		return view;
	}

	/**
	 * bind data and view tag
	 */
	public static void bindView(View view, final CourseInfo course, final Activity activity) {
		// A null course leaves the view exactly as it was, including its earlier text and click
		// listener.
		if (null == course) {
			return;
		}

		// view holder
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		if (null == viewHolder) {
			return;
		}

		// set data
		viewHolder.title.setText(course.getTime());

		viewHolder.course.setText(course.getCourse());

		viewHolder.clazz.setText(course.getClazz());

		// Progress is the subject followed by the course_progress string formatted with
		// getSubjectProceed(), and it is hidden below unless that count is above zero.
		viewHolder.progress.setText(course.getSubject()
				+ AppContext.getString(R.string.course_progress,
						course.getSubjectProceed()));

		viewHolder.location.setText(course.getLocation());

		viewHolder.mentor.setText(AppContext.getString(R.string.course_mentor,
				course.getManager()));

		viewHolder.trainee.setText(AppContext.getString(R.string.course_student,
				course.getStudent()));

		viewHolder.status.setText(course.getStatusDesc());

		// set visibility
		viewHolder.course.setVisibility((TextUtils.isEmpty(course.getCourse())
				? View.GONE : View.VISIBLE));

		viewHolder.clazz.setVisibility((TextUtils.isEmpty(course.getClazz())
				? View.GONE : View.VISIBLE));

		viewHolder.progress.setVisibility(course.getSubjectProceed() > 0
				? View.VISIBLE : View.GONE);

		viewHolder.location.setVisibility((TextUtils.isEmpty(course
				.getLocation()) ? View.GONE : View.VISIBLE));

		viewHolder.mentor.setVisibility((TextUtils.isEmpty(course
				.getManager()) ? View.GONE : View.VISIBLE));

		viewHolder.trainee.setVisibility((TextUtils.isEmpty(course
				.getStudent()) ? View.GONE : View.VISIBLE));

		// Status 0 gives the orange label, 40 the gray one, and any other value the green one; for
		// example, status 10 fails both checks and gets green.
		int drawableResource
			= course.getStatus() == 0
				? R.drawable.orange_right_label_bg
				: (course.getStatus() == 40
					? R.drawable.gray_right_label_bg : R.drawable.green_right_label_bg);

		viewHolder.status.setBackgroundResource(drawableResource);

		// event
		viewHolder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The keys lesson, student and school pass the course id, student and school code
				// to whichever fragment is opened.
				Bundle bundle = new Bundle();
				bundle.putString("lesson", course.getId());
				bundle.putString("student", course.getStudent());
				bundle.putString("school", course.getSchoolCode());

				// Status 0 opens an overview fragment, any status other than 0 and 40 opens a
				// preview fragment, and status 40 opens nothing. In both cases isBeijingSchool()
				// picks the Interaction variant over the Reaction one.
				if (course.getStatus() == 0) {
					if (course.isBeijingSchool()) {
						FragmentUtils.navigateToNormalActivity(activity,
								new InteractionOverviewFragment(), bundle);
					} else {
						FragmentUtils.navigateToNormalActivity(activity,
								new ReactionOverviewFragment(), bundle);
					}
				} else if (course.getStatus() != 40) {
					if (course.isBeijingSchool()) {
						FragmentUtils.navigateToNormalActivity(activity,
								new InteractionPreviewFragment(), bundle);
					} else {
						FragmentUtils.navigateToNormalActivity(activity,
								new ReactionPreviewFragment(), bundle);
					}
				}
			}
		});
	}
}
