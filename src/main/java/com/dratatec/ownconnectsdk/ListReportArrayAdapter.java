package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrato.outfitofyourday.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// List view adapter for report chat messages.
public class ListReportArrayAdapter extends ArrayAdapter {
    /**
     * The list the adapter reads from; it holds ReportMessage objects and, when addPrevButton has
     * run, the marker String, which is why it is raw-typed.
     */
    public List messages = new ArrayList<>();
    /**
     * Message ids checked while binding; an own message whose id is listed here gets the gray
     * bubble, and a change only shows once its row is bound again.
     */
    public ArrayList<String> readKeys = new ArrayList<>();
    /**
     * Progress bar of the row bound last, since each getView call overwrites it.
     */
    public ProgressBar progressBar;

    /**
     * Keeps both lists in step; ArrayAdapter.add also notifies observers unless notifyOnChange was
     * turned off.
     */
    public void add(ReportMessage message) {
        messages.add(message);
        super.add(message);
    }

    /**
     * The index must lie within 0..size of messages, or List.add throws IndexOutOfBoundsException
     * before the superclass is touched.
     */
    public void add(int index, ReportMessage message) {
        messages.add(index, message);
        super.insert(message, index);
    }

    /**
     * Removes the first equal element from each list; a message that is not present leaves both
     * unchanged.
     */
    public void remove(ReportMessage message) {
        messages.remove(message);
        super.remove(message);
    }

    @Override
    public void clear() {
        messages.clear();
        super.clear();
    }

    @Override
    public int getCount() {
        // Counts messages rather than the superclass storage, so rows only match what was added
        // through this class's methods.
        return messages.size();
    }

    // Holder of the row currently being bound.
    public ViewHolder holder;
    /**
     * Caches the child views of one inflated row so findViewById runs only when a row is first
     * inflated; it is attached to the row with setTag.
     */
    private static final class ViewHolder {
        public LinearLayout prevButtonLayout;
        public LinearLayout messageContainer;
        public LinearLayout messageLayout;
        public TextView messageText;
        public TextView timeText;
        public TextView nameText;
        public ImageView imageView;
        public ProgressBar progressBar;
        public FrameLayout imageFrame;
    }

    public ListReportArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Puts the marker at the front of both lists; calling it twice inserts two markers, and
     * removePrevButton then removes only one.
     */
    public void addPrevButton() {
        messages.add(0, new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
        super.insert(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})), 0);
    }

    public void removePrevButton() {
        // Only the last marker found by lastIndexOf is removed, and its index from messages is
        // reused on the superclass, which relies on both lists having the same order.
        // super.getItem is used because this class's getItem returns null for the marker.
        if (messages.contains(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})))) {
            int index = messages.lastIndexOf(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
            messages.remove(index);
            super.remove(super.getItem(index));
        }
    }

    // The method that displays data view.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

        // Inflate a new row or reuse the recycled one.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(R.layout.activity_report_singlereport, parent, false);
            holder = new ViewHolder();

            holder.prevButtonLayout = (LinearLayout) row.findViewById(R.id.prevchatLL);
            holder.messageContainer = (LinearLayout) row.findViewById(R.id.singleMessageContainer);
            holder.messageLayout = (LinearLayout) row.findViewById(R.id.singleMessageLL);
            holder.timeText = (TextView) row.findViewById(R.id.waktuTextView);
            holder.nameText = (TextView) row.findViewById(R.id.namaTextView);
            holder.messageText = (TextView) row.findViewById(R.id.singleMessage);
            holder.imageView = (ImageView) row.findViewById(R.id.imageChat);
            holder.imageFrame = (FrameLayout) row.findViewById(R.id.framelayoutimagechat);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBarChat);

            // Tagging the new row lets the else branch recover the same holder when ListView hands
            // this row back as convertView.
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            row = convertView;
        }

        final TextView messageText = holder.messageText;
        final TextView timeText = holder.timeText;
        final TextView nameText = holder.nameText;
        final LinearLayout messageContainer = holder.messageContainer;
        final LinearLayout messageLayout = holder.messageLayout;
        final LinearLayout prevButtonLayout = holder.prevButtonLayout;
        final ImageView imageView = holder.imageView;
        final FrameLayout imageFrame = holder.imageFrame;
        progressBar = holder.progressBar;

        // Check whether this row is the previous-chat button or a chat message.
        if (isPrevButton(position)) {
            messageLayout.setVisibility(View.GONE);
            prevButtonLayout.setVisibility(View.VISIBLE);
        }
        else {
            messageLayout.setVisibility(View.VISIBLE);
            prevButtonLayout.setVisibility(View.GONE);

            // Tags the bar with the row position plus a fixed suffix, so each visible row's bar
            // carries a tag unique to its position.
            progressBar.setTag(position + new String(SDKMethods.deobfuscate(new int[]{1334420902}, new int[]{2})));
            progressBar.setVisibility(View.INVISIBLE);

            // Not null here, because isPrevButton has already ruled out the marker at this
            // position.
            ReportMessage reportMessage = this.getItem(position);

            // Messages sent by the player show the player's name.
            String name = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));

            // senderType 1 marks the player's own message and uses SDKMethods.username; every
            // other value gets one fixed sender name and right-aligned text.
            if (reportMessage.senderType == 1) {
                name = SDKMethods.username;
                nameText.setGravity(Gravity.LEFT);
                timeText.setGravity(Gravity.LEFT);
                messageText.setGravity(Gravity.LEFT);
            }
            else {
                name = new String(SDKMethods.deobfuscate(new int[]{674864747, -651988409, 409801889, 1768125793, 1847651615}, new int[]{21, 22, 16, 24, 24}));
                nameText.setGravity(Gravity.RIGHT);
                timeText.setGravity(Gravity.RIGHT);
                messageText.setGravity(Gravity.RIGHT);
            }

            // Format date and time
            Date d = null;
            // The stored date string is parsed with one fixed pattern and then reformatted with
            // another for display; a ParseException is only printed.
            try {
                d = new SimpleDateFormat(new String(SDKMethods.deobfuscate(new int[]{369112986, -780564585, 995769538, -1491178014, -488259801, -968021507, 1155434331, 380483668, 1682815491, -757904253, -1589972478, -1542173479, -1573294814, -682815842, -1296652431, 1832118551, -191977316, -966665017, 805321127}, new int[]{4, 16, 7, 14, 13, 16, 20, 23, 24, 5, 4, 23, 2, 6, 15, 24, 14, 6, 7})))
                        .parse(reportMessage.date);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat(new String(SDKMethods.deobfuscate(new int[]{1493413265, -1298772140, -500365059, 2068702597, -373437265, 216325412, 1035021822, -1925407934, -471086548, -63008638, -385816494, -1308030024, -197487449, -1453925684, 423570280}, new int[]{2, 12, 16, 16, 21, 12, 8, 15, 11, 2, 21, 13, 16, 9, 3})));
            String time = formatter.format(d);

            // These are reset on every bind so a recycled row does not keep the image or spinner
            // state from the position it showed before.
            progressBar.setVisibility(View.INVISIBLE);
            imageFrame.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            nameText.setText(name);

            messageText.setVisibility(View.VISIBLE);
            messageText.setText(reportMessage.text);

            timeText.setText(time);

            // Own messages whose id is listed in readKeys get a gray bubble.
            if (reportMessage.senderType == 1) {
                if (readKeys.contains(reportMessage.id)) {
                    messageLayout.setBackgroundResource(R.drawable.bubble_b_gray);
                }
                else {
                    messageLayout.setBackgroundResource(R.drawable.bubble_b);
                }

                // Own bubbles sit on the right of the container with left-aligned text; other
                // senders' bubbles sit on the left with right-aligned text.
                messageContainer.setGravity(Gravity.RIGHT);
            }
            else {
                messageLayout.setBackgroundResource(R.drawable.bubble_a);
                messageContainer.setGravity(Gravity.LEFT);
            }
        }

        return row;
    }

    @Override
    public ReportMessage getItem(int index) {
        // Returns null for a null slot or for the marker, so callers must check isPrevButton or
        // null before reading message fields.
        if (messages.get(index) == null || messages.get(index).equals(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})))) {
            return null;
        }

        return (ReportMessage)messages.get(index);
    }

    public boolean isPrevButton(int index) {
        // Calls equals on the stored element, so a null entry throws NullPointerException and an
        // index outside messages throws IndexOutOfBoundsException.
        return messages.get(index).equals(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
    }
}
