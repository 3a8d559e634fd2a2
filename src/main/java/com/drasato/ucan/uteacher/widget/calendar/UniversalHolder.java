/*
 * Wraps a calendar cell's item view: child lookups are cached by id, and the holder stores itself
 * as the view's tag so CalendarView can recover it in refresh.
 */
package com.drasato.ucan.uteacher.widget.calendar;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class UniversalHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    private View item;


    public UniversalHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>();
        item = itemView;
        itemView.setTag(this);
    }

    /**
     * The first lookup of each id goes through findViewById and is then cached; the cast is
     * unchecked, so a wrong target type fails at the caller.
     */
    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T get() {
        return (T) item;
    }

    /**
     * Returns this, as setVisible does, so calls can be chained.
     */
    public UniversalHolder setText(int id, String text) {
        TextView view = get(id);
        view.setText(text);
        return this;
    }

    public UniversalHolder setVisible(int id, int visible) {
        View view = get(id);
        view.setVisibility(visible);
        return this;
    }
}
