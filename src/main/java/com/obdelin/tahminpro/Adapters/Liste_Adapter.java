/*
 * A base ListView adapter that renders each element of a caller-supplied list into the list_item
 * layout, asking subclasses for the heading and detail strings. The list is kept by reference, so
 * a subclass that replaces an element must call notifyDataSetChanged itself.
 */
package com.obdelin.tahminpro.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdelin.tahminpro.R;

import java.util.List;

//Listelerin ortak satırı (list_item): başlık ve ayrıntı
public abstract class Liste_Adapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> list;

    Liste_Adapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String getBaslik(T item);

    abstract String getDetay(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, but both texts are rewritten on every call, so no
        // earlier item's text remains.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        T item = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_baslik)).setText(getBaslik(item));
        ((TextView) convertView.findViewById(R.id.item_detay)).setText(getDetay(item));
        return convertView;
    }
}
