/*
 * Feeds a sticky-header list of training-history rows from errDesc, while a parallel dataList of
 * strings drives the SectionIndexer. A section starts wherever the dataList value changes, and
 * getSections returns the value at each start; both arrays are rebuilt in the constructor and in
 * noTif. Sticky headers are grouped by the month number of each row's date. getHeaderView sets
 * headerYear before calling getAmount and getTimes, so their monthly totals count only rows of
 * that year. Binding the last row calls the scroll-bottom listener.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.TrainHistoryBean;
import com.example.kulangxiaoyu.interfaces.ListScrollBottomListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyListAdapter extends BaseAdapter implements
		SectionIndexer, StickyListHeadersAdapter {
	private LayoutInflater inflater;
	/**
	 * Rows shown by getView and scanned in full for each header's totals; getCount follows its
	 * size.
	 */
	private List<TrainHistoryBean.ErrDesc> errDesc;
	private String[] sectionHeaders;
	private int[] sectionIndices;
	/**
	 * Section labels whose positions are treated as list positions, the same ones that index
	 * errDesc.
	 */
	private List<String> dataList;
	private ListScrollBottomListener scrollBottomListener;

	private Context context;
	// the year ("yyyy") of the header being bound; its totals count that year's rows only
	private String headerYear = "";

	public StickyListAdapter(Context ctx, List<TrainHistoryBean.ErrDesc> errDesc, List<String> dateString,
			ListScrollBottomListener scrollBottomListener) {
		inflater = LayoutInflater.from(ctx);
		this.errDesc = errDesc;
		this.context = ctx;
		this.dataList = dateString;
		// dataList has to be assigned first, and sectionIndices built before sectionHeaders,
		// because getSectionHeaders reads both.
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
		this.scrollBottomListener = scrollBottomListener;

	}

	// positions where the value in dataList changes mark the start of a section
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		// Only a change from the previous value starts a section, so a value that returns later
		// opens a new one: [a, a, b, a] gives [0, 2, 3].
		String last = null;
		for (int i = 0; i < dataList.size(); i++) {
			String current = dataList.get(i);
			// Position 0 always opens the first section; setting last here stops the check below
			// from adding 0 twice.
			if (i == 0) {
				last = dataList.get(0);
				sectionIndices.add(0);
			}
			if (!current.equals(last)) {
				last = current;
				sectionIndices.add(i);
			}
		}
		// Unboxed into an int[]; an empty dataList gives an empty array.
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Swaps both lists, rebuilds sectionIndices and sectionHeaders from the new dataList, and
	 * redraws.
	 */
	public void noTif(List<TrainHistoryBean.ErrDesc> errDesc2,
			List<String> dateString2) {
		errDesc = errDesc2;
		dataList = dateString2;
		// Same order as in the constructor, since the headers are looked up through the new
		// sectionIndices.
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
		notifyDataSetChanged();
	}

	private String[] getSectionHeaders() {
		String[] headers = new String[sectionIndices.length];
		for (int i = 0; i < headers.length; i++) {
			headers[i] = dataList.get(sectionIndices[i]);
		}
		return headers;
	}

	@Override
	public Object[] getSections() {
		return sectionHeaders;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section numbers are clamped to the first or last section.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start that lies past position: with starts [0, 2,
		// 4], position 3 stops at 4 and gives 1, and position 5 passes all of them and gives 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	@Override
	public int getCount() {
		return errDesc.size();
	}

	@Override
	public Object getItem(int position) {
		return errDesc.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.traning_history_item_content, parent, false);

			holder.item_icon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_bat = (TextView) convertView.findViewById(R.id.tv_bat);
			holder.tv_maxspeed = (TextView) convertView.findViewById(R.id.tv_maxspeed);
            holder.tv_daurtion = (TextView) convertView.findViewById(R.id.tv_daurtion);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 LogUtil.LogE("StickyListAdapter",errDesc.get(position).getType());
		 // Only types "0" and "1" set an icon; any other type keeps whatever background the
		 // recycled view had.
		 if("0".equals(errDesc.get(position).getType())){
			 holder.item_icon.setBackgroundResource(R.drawable.tran_history_type_1);
		 }else if("1".equals(errDesc.get(position).getType())){
			 holder.item_icon.setBackgroundResource(R.drawable.rank_type);
		 }
		holder.item_desc.setText(errDesc.get(position).getTitle());
		// Shows the second and third '-'-separated parts of the date and drops the first.
		holder.tv_date.setText(errDesc.get(position).getDate().split("-")[1]+"-"+errDesc.get(position).getDate().split("-")[2]);
		holder.tv_maxspeed.setText(errDesc.get(position).getMaxSpeed()+"km/h");
		holder.tv_bat.setText(errDesc.get(position).getAmount());
		// Keeps only the text before the first '.', so "95.7" is read as 95 before formatting.
		holder.tv_daurtion.setText(TimeUtils.getDateInSeconds(Long.parseLong(errDesc.get(position).getDuration().split("\\.")[0])));

		// reaching the last item asks the listener to load more
		if (position == errDesc.size() - 1) {
			// This runs on every bind of the last row, including when it scrolls back into view.
			scrollBottomListener.listScrolledBottom();
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.traning_history_item_header, parent, false);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.tv_total_bat = (TextView) convertView.findViewById(R.id.tv_total_bat);
			holder.tv_total_daurtion=(TextView)convertView.findViewById(R.id.tv_total_daurtion);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Header totals come from scanning all of errDesc for this row's year and month, which
		// means two full passes per header bind. When getMonth returns none of "1" to "12", the
		// total views keep the text of the recycled header.
		headerYear = errDesc.get(position).getDate().substring(0, 4);
		holder.month.setText(TimeUtils.getMonthStr(errDesc.get(position).getDate())+GetStrings.getStringid(context, R.string.frag_training_date2));
		// getMonth returns one value per date, so at most one of these twelve blocks writes the
		// totals.
		if("1".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("1"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("1")));
		}
		if("2".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("2"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("2")));
		}
		if("3".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("3"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("3")));
		}
		if("4".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("4"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("4")));
		}
		if("5".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("5"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("5")));
		}
		if("6".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("6"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("6")));
		}
		if("7".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("7"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("7")));
		}
		if("8".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("8"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("8")));
		}
		if("9".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("9"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("9")));
		}
		if("10".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("10"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("10")));
		}
		if("11".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("11"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("11")));
		}
		if("12".equals(TimeUtils.getMonth(errDesc.get(position).getDate()))){
			holder.tv_total_bat.setText(getAmount("12"));
			holder.tv_total_daurtion.setText(TimeUtils.getDateInSeconds(getTimes("12")));
		}
		return convertView;
	}
	
	/**
	 * Sums getAmount over every row in the given month, and each amount must parse as an int or
	 * NumberFormatException is thrown. Only rows of headerYear count, so the same month of
	 * another year is not added. A month outside "1" to "12" returns the month string itself.
	 */
	private String getAmount(String month){
		int jan=0,feb=0,mar=0,april=0,may=0,june=0,july=0,aug=0,sep=0,oct=0,nov=0,dec=0;
		// All twelve monthly sums are built on every call even though only one is returned, and
		// each row's month is looked up again for every check.
		for(int i=0;i<errDesc.size();i++){
			// Rows whose date does not begin with headerYear are skipped before any parsing, so
			// their amounts are never read.
			if(!errDesc.get(i).getDate().startsWith(headerYear)){
				continue;
			}
			if("1".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				jan=jan+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("2".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				feb=feb+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("3".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				mar=mar+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("4".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				april=april+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("5".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				may=may+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("6".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				june=june+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("7".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				july=july+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("8".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				aug=aug+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("9".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				sep=sep+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("10".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				oct+=Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("11".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				nov=nov+Integer.parseInt(errDesc.get(i).getAmount());
				}
			if("12".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dec=dec+Integer.parseInt(errDesc.get(i).getAmount());
				}
		}
		// E.g. two headerYear rows in month "3" with amounts "4" and "6" make this return "10" for
		// month "3".
		if("1".equals(month)){
			return jan+"";
		}
		if("2".equals(month)){
			return feb+"";
		}
		if("3".equals(month)){
			return mar+"";
		}
		if("4".equals(month)){
			return april+"";
		}
		if("5".equals(month)){
			return may+"";
		}
		if("6".equals(month)){
			return june+"";
		}
		if("7".equals(month)){
			return july+"";
		}
		if("8".equals(month)){
			return aug+"";
		}
		if("9".equals(month)){
			return sep+"";
		}
		if("10".equals(month)){
			return oct+"";
		}
		if("11".equals(month)){
			return nov+"";
		}
		if("12".equals(month)){
			return dec+"";
		}
		return month;
	}
	/**
	 * Sums the duration parts before the first '.' for the given month of headerYear, so "30.5"
	 * and "45" give 75. Each part is parsed with Integer.parseInt and must fit in an int, even
	 * though the total is a long. A month outside "1" to "12" returns 0.
	 */
	private long getTimes(String month){
		long jan=0,feb=0,mar=0,april=0,may=0,june=0,july=0,aug=0,sep=0,oct=0,nov=0,dec=0;
		// Same scan as getAmount: rows outside headerYear are skipped, and each remaining row adds
		// to the sum for its own month.
		for(int i=0;i<errDesc.size();i++){
			if(!errDesc.get(i).getDate().startsWith(headerYear)){
				continue;
			}
			if("1".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				jan=jan+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("2".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				feb=feb+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("3".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				mar=mar+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("4".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				april=april+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("5".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				may+=Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("6".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				june=june+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("7".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				july=july+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("8".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				aug=aug+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("9".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				sep=sep+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("10".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				oct=oct+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("11".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				nov=nov+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
			if("12".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dec=dec+Integer.parseInt(errDesc.get(i).getDuration().split("\\.")[0]);
			}
		}
		// Unlike getAmount, an unknown month gives 0 here, and the header formats that as a
		// duration.
		if("1".equals(month)){
			return jan;
		}
		if("2".equals(month)){
			return feb;
		}
		if("3".equals(month)){
			return mar;
		}
		if("4".equals(month)){
			return april;
		}
		if("5".equals(month)){
			return may;
		}
		if("6".equals(month)){
			return june;
		}
		if("7".equals(month)){
			return july;
		}
		if("8".equals(month)){
			return aug;
		}
		if("9".equals(month)){
			return sep;
		}
		if("10".equals(month)){
			return oct;
		}
		if("11".equals(month)){
			return nov;
		}
		if("12".equals(month)){
			return dec;
		}
		return 0;
	}
	
	@Override
	public long getHeaderId(int position) {
		// Header ids are the month number alone, so rows are grouped by month without the year; a
		// non-numeric month throws NumberFormatException.
		return Long.parseLong(TimeUtils.getMonth(errDesc.get(position).getDate()));
	}

	/**
	 * Holds the month title and the two monthly totals of a recycled header view.
	 */
	class HeaderViewHolder {
		TextView month,tv_total_bat,tv_total_daurtion;
	}

	/**
	 * Caches the row's child views in its tag, so findViewById runs only when a new row is
	 * inflated.
	 */
	class ViewHolder {
		TextView item_desc;
		ImageView item_icon;
		TextView tv_date,tv_bat,tv_maxspeed,tv_daurtion;
	}
}
