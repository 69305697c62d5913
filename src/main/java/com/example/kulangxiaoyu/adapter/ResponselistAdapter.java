/*
 * Lists the responses to a post, each with avatar, name, time and text. A response whose Quote has
 * an ID is shown as a reply: its text gets an orange @name prefix and the quoted response appears
 * on a second line. Both are built as HTML with user text escaped by TextUtils.htmlEncode, so only
 * the font tags are read as markup by Html.fromHtml.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.PostDetailBean;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ResponselistAdapter extends BaseAdapter {
    Context context;
    List<PostDetailBean.errDesc.Response> list;

    public ResponselistAdapter(Context context, List<PostDetailBean.errDesc.Response> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_response_new, null);
            holder = new ViewHolder();
            holder.touxiang = (CircleImageView) convertView.findViewById(R.id.touxiang);
            holder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
            holder.qianming = (TextView) convertView.findViewById(R.id.qianming);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.perent = (TextView) convertView.findViewById(R.id.perent);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A non-null Quote.ID marks a reply; otherwise the quote line is hidden and the raw
        // content shown without markup.
        if (list.get(position).Quote.ID != null) {

            // Limit 2 splits on the first colon only: "@name:see:here" gives "@name" and
            // "see:here". With a colon, the part before it becomes the colored prefix and a
            // full-width colon follows; without one, the prefix is built from the quoted user's
            // name. String.valueOf turns a null name into the text "null".
            String[] split = list.get(position).Content.split(":", 2);
            String replyHtml;
            if (split.length > 1) {
                replyHtml = context.getString(R.string.reply)
                        + "<font color='#f16509'>" + TextUtils.htmlEncode(split[0]) + "：</font>" + TextUtils.htmlEncode(split[1]);
            } else {
                replyHtml = context.getString(R.string.reply)
                        + "<font color='#f16509'>@"
                        + TextUtils.htmlEncode(String.valueOf(list.get(position).Quote.UserName)) + "："
                        + "</font>"
                        + TextUtils.htmlEncode(list.get(position).Content);
            }
            holder.qianming.setText(Html.fromHtml(replyHtml));
            holder.perent.setVisibility(View.VISIBLE);
            // Quoted text with a colon keeps only the part after its first colon; either way it is
            // shown after the quoted user's name.
            if (list.get(position).Quote.Content.split(":", 2).length > 1) {
                String[] temp = list.get(position).Quote.Content.split(":", 2);
                String quoteHtml = "<font color='#f16509'>@"
                        + TextUtils.htmlEncode(String.valueOf(list.get(position).Quote.UserName)) + ":"
                        + "</font>" + TextUtils.htmlEncode(temp[1]);
                holder.perent.setText(Html.fromHtml(quoteHtml));
            } else {
                String quoteHtml = "<font color='#f16509'>@"
                        + TextUtils.htmlEncode(String.valueOf(list.get(position).Quote.UserName)) + ":"
                        + "</font>"
                        + TextUtils.htmlEncode(list.get(position).Quote.Content);
                holder.perent.setText(Html.fromHtml(quoteHtml));
            }
        } else {
            holder.perent.setVisibility(View.GONE);
            holder.qianming.setText(list.get(position).Content);
        }
        String time = "";
        // An empty CreateTime falls back to a "just now" text picked by app language: Chinese
        // first, then the isIndetion flag, else English.
        if (TextUtils.isEmpty(list.get(position).CreateTime)) {
            if (MyApplication.getInstance().isChinese) {
                time = "刚刚";
            } else if (MyApplication.getInstance().isIndetion) {
                time = "baru saja";
            } else {
                time = "now";
            }
        } else {
            time = list.get(position).CreateTime;
        }
        holder.time.setText(time);
        holder.mingzi.setText(list.get(position).UserName);
        ImageLoader.getInstance().displayImage(list.get(position).Icon,
                holder.touxiang);
        return convertView;
    }

    /**
     * Views looked up once per inflated row; perent holds the quoted response line and qianming
     * the response text.
     */
    class ViewHolder {
        CircleImageView touxiang;
        TextView mingzi;
        TextView time;
        TextView qianming;
        TextView perent;
    }
}
