/*
 * List adapter for a navigation menu of TaggedFlag entries. Each row shows the entry's text with
 * its first letter upper-cased. A flagged entry is drawn as the highlighted one, with a pressed
 * background, a colored round point and a distinct text color. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.tormevex.tushu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.tushu.bookcache.TaggedFlag;

import java.util.List;

public class NavigationAdapter<T> extends ArrayAdapter {
   class ViewHolder {
      /**
       * Only titleView and pointView are ever filled in; the other holder fields stay null.
       */
      TextView arrowView;
      TextView badgeView;
      TextView countView;
      TextView extraView;
      TextView iconView = null;
      ImageView imageView;
      TextView pointView;
      TextView subtitleView;
      TextView titleView;
   }

   private List<TaggedFlag> items;

   public NavigationAdapter(Context context, List<TaggedFlag> items) {
      // Resource id 0 is never used because createItemView inflates navigation_item itself, and
      // the count and items come from the items list instead.
      super(context, 0);
      this.items = items;
   }

   public View createItemView(int position, ViewGroup parent) {
      return LayoutInflater.from(this.getContext()).inflate(R.layout.navigation_item, parent, false);
   }

   public int getCount() {
      return this.items.size();
   }

   /**
    * Returns null for positions outside 0..count-1.
    */
   public TaggedFlag getItemAt(int position) {
      TaggedFlag item;
      if (position >= 0 && position < this.getCount()) {
         item = this.items.get(position);
      } else {
         item = null;
      }

      return item;
   }

   public Object getItem(int position) {
      return this.getItemAt(position);
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = this.createItemView(position, parent);
         ViewHolder holder = new ViewHolder();
         holder.titleView = (TextView)convertView.findViewById(R.id.title);
         holder.pointView = (TextView)convertView.findViewById(R.id.point);
         convertView.setTag(holder);
      }

      TaggedFlag item = this.getItemAt(position);
      if(convertView != null) {
         ViewHolder holder = (ViewHolder)convertView.getTag();
         if(holder.titleView != null) {
            // Upper-cases only the first character, so "science fiction" becomes "Science
            // fiction".
            String first = String.valueOf(Character.toUpperCase(item.getText().charAt(0)));
            String rest = item.getText().substring(1);
            holder.titleView.setText(first + rest);
         }

         if(item.isFlag()) {
            convertView.setBackgroundResource(R.color.bg_item_press);
            holder.pointView.setBackgroundResource(R.drawable.btn_round_bg_tushu);
            // Text colors are fixed ARGB ints, and flagged and unflagged rows each use their own.
            holder.titleView.setTextColor(-15417971);
         } else {
            convertView.setBackgroundResource(R.color.white);
            holder.pointView.setBackgroundResource(R.drawable.btn_round_bg_gray);
            holder.titleView.setTextColor(-8355712);
         }
      }

      return convertView;
   }
}
