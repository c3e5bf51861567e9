/*
 * Downloads a flat list of knowledge-sharing entries and shows them as expandable trees.
 * onActivityCreated sets up the drawer and action bar, creates the progress dialog and starts
 * GetKnowledgeSharingList. That task's background step posts to the service and parses the JSON
 * array into knowledgeShares with Gson. Its UI-thread step builds one AndroidTreeView for each
 * entry whose parent ID is "0". PopulateTreeView then walks knowledgeShares recursively, attaching
 * each entry under the node whose ID equals its parent ID. knowledgeShares is written on the
 * background thread and read only after onPostExecute has confirmed success.
 */
package com.lemon.gstsupport.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Model.KnowledgeShare;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.CustomProgressDialog;
import com.lemon.gstsupport.Utils.IconTreeItemHolder;
import com.lemon.gstsupport.Utils.JSONParser;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class KS extends Fragment {
    private AndroidTreeView treeView;
    TreeNode rootNode;
    List<KnowledgeShare> knowledgeShares;
    private TreeNode.TreeNodeClickListener nodeClickListener;
    LinearLayout container;
    CustomProgressDialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The container kept here is where onPostExecute later appends one tree view per top-level
        // entry.
        View view = inflater.inflate(R.layout.kp_activity, null, false);
        this.container = view.findViewById(R.id.container);

        // This listener handles no clicks; it is still set as the default listener on every tree
        // built below.
        nodeClickListener = new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
            }

        };
        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checks the sixth drawer item (index 5) so the menu highlights this screen.
        MainActivity.navigationView.getMenu().getItem(5).setChecked(true);
        ((MainActivity)getActivity()).getSupportActionBar().show();
        AppConstant.applyFont(getActivity(),getView().findViewById(R.id.line),"TitilliumWeb-Bold");
        ((MainActivity)getActivity()).setActionBarTitle("Knowledge Sharing");

        // The dialog must exist before execute, because onPreExecute shows it; being cancelable
        // lets the user dismiss it with back while loading.
        progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        new GetKnowledgeSharingList().execute();
    }

    // Recursively adds the entries whose parent is ID below the given node
    private void PopulateTreeView(String ID , TreeNode parentNode) {
        TreeNode childNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_drive_file,"",""));
        List<KnowledgeShare> children = new ArrayList<>();
        // Every call scans the whole list, so building the tree costs one full pass per node
        // visited.
        for(int i=0;i<knowledgeShares.size();i++)
        {
            // Parent IDs are matched ignoring case, and an entry with a null parent ID never
            // matches here.
            if(ID.equalsIgnoreCase(knowledgeShares.get(i).getParentID()))
                children.add(knowledgeShares.get(i));
        }
        for (KnowledgeShare child : children) {
            if(ID.equals("0"))
            {
                rootNode = TreeNode.root();
                rootNode.addChild(parentNode);
            }
            else
            {
                // Example: A(ID 1, parent 0), B(ID 2, parent 1), C(ID 3, parent 2). onPostExecute
                // makes A's node and calls with "1", which adds B under A. The recursion with "2"
                // then adds C under B, and "3" finds no children and stops.
                childNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_drive_file,child.getTitle(),  child.getRefFile()));
                parentNode.addChildren(childNode);
                Log.e("childNode",""+parentNode.size());
            }
            // Recursion keeps no visited set and ends only when an ID has no children, so the
            // parent links must not form a cycle.
            PopulateTreeView(child.getID(), childNode);
        }
    }

    private class GetKnowledgeSharingList extends AsyncTask<Void,Void,Void>{
        private int responseCode;
        boolean success;

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // As used below, result[0] holds the status code as text and result[1] holds the
                // response body.
                String[] result = new JSONParser(getActivity()).sendPostReq("http://www.taxservice.example/WCFServices/GeneralService.svc/getKnowledgeSharing");
                // A non-numeric status throws into the catch, leaving responseCode 0 and success
                // false, so onPostExecute builds nothing.
                responseCode = Integer.parseInt(result[0]);
                if(responseCode == 200)
                {
                    if(result[1]!=null)
                    {
                        JSONArray jArrayResult = new JSONArray(result[1]);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Gson uses the registered KnowledgeShare instance as the adapter for each
                        // element of the list.
                        gsonBuilder.registerTypeAdapter(KnowledgeShare.class,new KnowledgeShare());
                        Gson gson = gsonBuilder.create();
                        // Parsing through JSONArray first means a body that is not a JSON array
                        // throws before Gson runs, and success stays false.
                        knowledgeShares = gson.fromJson(jArrayResult.toString(),
                                new TypeToken<List<KnowledgeShare>>() {
                                }.getType());
                                Log.e("knowledgeShareList",""+ knowledgeShares.size());
                        success = true;
                        Log.e("Statuss", ""+ success);
                    }

                }
                else
                    success = false;

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // isAdded stops view and activity access if the fragment left its activity while the
            // request was running.
            if(responseCode==200 &&success && isAdded())
            {
                for(int i=0 ;i<knowledgeShares.size();i++)
                {
                    // Each top-level entry gets its own root and its own AndroidTreeView appended
                    // to container, so top-level items appear as separate stacked trees.
                    if(knowledgeShares.get(i).getParentID().equalsIgnoreCase("0"))
                    {
                        TreeNode  topLevelNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_laptop,knowledgeShares.get(i).getTitle(),  knowledgeShares.get(i).getRefFile()));
                        rootNode = TreeNode.root();
                        rootNode.addChildren(topLevelNode);
                        Log.e("computerRoot",""+ rootNode.size());

                        treeView = new AndroidTreeView(getActivity(), rootNode);
                        treeView.setDefaultAnimation(true);
                        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
                        treeView.setDefaultViewHolder(IconTreeItemHolder.class);
                        treeView.setDefaultNodeClickListener(nodeClickListener);

                        container.addView(treeView.getView());
                        // Fills this top-level node's subtree from the same flat list, starting
                        // from the entry's own ID.
                        PopulateTreeView(knowledgeShares.get(i).getID(), topLevelNode);

                    }
                }


            }
            // Runs on every outcome, failure included; the 300 ms delay postpones closing the
            // dialog, and isShowing skips the dismiss if the user already cancelled it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }, 300);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole request.
            progressDialog.show();
        }
    }
}
