/*
 * Fills each list row with one BigImagePair from the list given through setBigImagePairList. A row
 * shows member id, age, job, area, height, referrer text and a thumbnail loaded by member id.
 * getView stores the row position as a tag on the row, its image and its profile button, and
 * onClick reads that tag back to find the pair for the touched view. Button taps open the
 * profile-direct dialog and image taps open the member-info dialog, both reached through the
 * ProfileTab activity that must be the adapter's context.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyStatic;
import com.tordeto.model.BigImagePair;

import java.util.ArrayList;
import java.util.List;

public class WhoSawMyAlbumAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ProfileTab profileTab=null;

    private LayoutInflater mInflater;
    private int layout;


    /**
     * Starts empty, so getCount returns 0 until setBigImagePairList is called; the setter keeps
     * the caller's list object, so later changes to that list show through this adapter.
     */
    private List<BigImagePair> bigImagePairList = new ArrayList<BigImagePair>();

    public WhoSawMyAlbumAdapter(Context context, int layout) {
        this.context = context;
        // The cast requires the context to be a ProfileTab, since any other activity throws
        // ClassCastException here, and onClick needs this reference to reach the dialogs.
        profileTab = (ProfileTab) context;
        this.mInflater = LayoutInflater.from(context);
        this.layout = layout;
    }

    public int getCount() {
        return bigImagePairList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its listeners and tags are set again below, so
        // nothing from its previous position survives.
        if (convertView == null) {
            convertView = mInflater.inflate(this.layout, parent, false);
        }

        TextView friendIdTextView = (TextView) convertView.findViewById(R.id.friendIdTextView);
        ImageView friendImageView = (ImageView) convertView.findViewById(R.id.friendImageView);
        friendImageView.setOnClickListener(this);

        Button profileBtn = (Button) convertView.findViewById(R.id.btn_direct);
        profileBtn.setOnClickListener(this);

        BigImagePair bip = null;
        if (bigImagePairList == null)
            return null;

        bip = bigImagePairList.get(position);
        if (bip == null)
            return null;

        String memberid = bip.getMemberid();
        friendIdTextView.setText(memberid);


        TextView textAge = (TextView) convertView.findViewById(R.id.text_age_content);
        textAge.setText(bip.getAge()+"세,");

        TextView textJob = (TextView) convertView.findViewById(R.id.text_job_content);
        textJob.setText(bip.getJob());

        TextView textArea = (TextView) convertView.findViewById(R.id.text_area_content);
        // An empty subarea shows only the area, otherwise both are joined by a slash: area A with
        // subarea B gives "A/B," and with subarea "" gives "A,".
        String areaText = "".equals(bip.getSubarea())? bip.getArea() : bip.getArea() + "/" + bip.getSubarea();
        textArea.setText(areaText+",");

        TextView textHeight = (TextView) convertView.findViewById(R.id.text_height_content);
        textHeight.setText(bip.getTall()+"cm");

        MyImageLoader.displayThumbImage(memberid, friendImageView);



        TextView textWhere = (TextView) convertView.findViewById(R.id.text_where_content);
        textWhere.setText(bip.getRefererNameByType());


        // These tags must be rewritten on every call, because a recycled view still carries the
        // position of the item it showed before, and onClick uses the tag as the list index.
        friendImageView.setTag(position);
        profileBtn.setTag(position);
        convertView.setTag(position);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        BigImagePair bip = getBigImagePairList().get(position);
        String memberid = bip.getMemberid();

        ImageView imageView = null;
        switch (v.getId()) {
            case R.id.btn_direct:
                // The button's parent is taken as the row, so the image must sit in the same
                // parent view as the button for this lookup to find it.
                View rowView = (View) v.getParent();
                imageView = (ImageView) rowView.findViewById(R.id.friendImageView);
                profileTab.whoSawMyAlbumDialog.profileDirectDialog.showAlert(imageView, memberid, bip);
                break;
            case R.id.friendImageView:
                profileTab.whoSawMyAlbumDialog.memberInfoDialog.showAlert(memberid, MyStatic.Round.WHOSAWIMAGE, bip);
                break;
        }
    }



    public List<BigImagePair> getBigImagePairList() {
        return bigImagePairList;
    }

    public void setBigImagePairList(List<BigImagePair> bigImagePairList) {
        this.bigImagePairList = bigImagePairList;
    }


}
