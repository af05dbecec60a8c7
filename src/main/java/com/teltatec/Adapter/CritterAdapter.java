/*
 * Shows nodes, given by ID, as rows with a label and an optional image, and routes taps by node
 * type. Binding resolves each ID through Global.getNodeByID and the node's image ID through
 * Global.getCCImageByID. The tap handler, set once per ViewHolder, resolves the node again from
 * the holder's current adapter position. Doorway nodes open NodeActivity with the node's index and
 * name, other nodes open CritterInfoActivity with the index of their critter, and a failed lookup
 * shows a toast instead.
 */
package com.teltatec.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltatec.Activity.CritterInfoActivity;
import com.teltatec.Activity.NodeActivity;
import com.teltatec.DataObject.CCImage;
import com.teltatec.DataObject.CCNode;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.List;

public class CritterAdapter extends RecyclerView.Adapter<CritterAdapter.ViewHolder> {
    final String TAG = "Creek Critters";
    private final Context mContext;
    LayoutInflater mInflater;
    private final List<String> nodeIDs;

    public CritterAdapter(Context c, List<String> data) {
        mContext = c;
        nodeIDs = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public CritterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so layout params come from the
        // RecyclerView, which adds the view itself.
        View view = mInflater.inflate(R.layout.layout_selcritter, parent, false);
        return new CritterAdapter.ViewHolder(view);
    }

    public int getItemCount() {
        return nodeIDs.size();
    }

    public void onBindViewHolder(CritterAdapter.ViewHolder holder, int position) {
        CCNode curNode = Global.getNodeByID(nodeIDs.get(position));
        // An ID with no matching node leaves the row empty.
        if (curNode == null) {
            Glide.with(mContext).clear(holder.imgCritter);
            holder.txtCritter.setText("");
            return;
        }
        CCImage mImg = Global.getCCImageByID(curNode.Image_For_Node__c);
        // The image is optional and is only loaded when the node's image ID resolves; otherwise
        // the recycled row's earlier image is cleared.
        if (mImg != null) {
            Glide.with(mContext).load(mImg.Image_URL__c).into(holder.imgCritter);
        } else {
            Glide.with(mContext).clear(holder.imgCritter);
        }
        // Label__c is the shown text; the Name field is sent only as the title when a doorway
        // opens.
        holder.txtCritter.setText(curNode.Label__c);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCritter;
        TextView txtCritter;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCritter = itemView.findViewById(R.id.imgSelCritter);
            txtCritter = itemView.findViewById(R.id.txtSelCritter);
            // Set once when the holder is created, so the node is looked up from
            // getAdapterPosition at click time rather than captured at bind time; rebinding to
            // another ID needs no new listener.
            itemView.setOnClickListener(v -> {
                String nodeID = nodeIDs.get(getAdapterPosition());

                CCNode thisNode = Global.getNodeByID(nodeID);
                if (thisNode == null) {
                    Toast.makeText(mContext, "This item isn't ready yet.", Toast.LENGTH_LONG).show();
                } else if (thisNode.IsDoorway__c) {
                    // Doorways are addressed by their position in Global's node list; a negative
                    // index means the ID isn't in it, and the tap falls to the toast.
                    int nodeIndex = Global.getNodeIndexByID(nodeID);
                    if (nodeIndex >= 0) {
                        Intent intent = new Intent(mContext, NodeActivity.class);
                        intent.putExtra(Global.kNodeIndex, nodeIndex);
                        intent.putExtra(Global.kNodeTitle, thisNode.Name);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "This item isn't ready yet.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    int critterIndex = Global.getCritterIndexByID(thisNode.Critter__c);
                    if (critterIndex >= 0) {
                        Intent intent = new Intent(mContext, CritterInfoActivity.class);
                        intent.putExtra(Global.kNodeIndex, critterIndex);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "This item isn't ready yet.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
