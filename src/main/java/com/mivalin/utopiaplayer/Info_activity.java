/*
 * Shows an information screen as a fragment with three HTML text blocks fetched from a remote
 * server, plus two tappable lines that open web pages. populateViewForOrientation inflates the
 * layout, binds the text views, sets the Roboto font and starts the listInfo task. listInfo shows
 * a blocking dialog, fetches the texts through HinfoFunctions on a worker thread, then dismisses
 * the dialog and fills txt_info1..3. The text views must be bound before the task starts, because
 * onPostExecute writes into them. The back key is consumed by the screen's focused view.
 */
package com.mivalin.utopiaplayer;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivalin.utopiaplayer.dialog.fragment_dialog2;
import com.mivalin.utopiaplayer.utils.HinfoFunctions;

import org.json.JSONArray;

public class Info_activity extends Fragment {
    FragmentManager fm;
    /**
     * Created in listInfo.onPreExecute and dismissed in onPostExecute; it stays null until a task
     * has started.
     */
    fragment_dialog2 getVideosDialog;
    private WebView vw_content;
    private TextView txt_who;
    private TextView txt_web;
    private TextView txt_telefono;
    private TextView txt_youtubechannel;
    private TextView txt_info1;
    private TextView txt_info2;
    private TextView txt_info3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A fresh FrameLayout is the container; the layout is inflated into it, and that
        // FrameLayout is what the fragment returns.
        FrameLayout frameLayout = new FrameLayout(getActivity());

        /**
         * We can use the same inflated view for both configurations, since we
         * don't set the LayoutParams manually.
         */
        populateViewForOrientation(inflater, frameLayout);
        return frameLayout;
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        // Loaded once per view creation from the app's assets and shared by the five text views
        // set below.
        final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        // With a non-null root, inflate attaches the layout and returns the root itself, so
        // subview is the FrameLayout and findViewById searches the inflated children.
        View subview = inflater.inflate(R.layout.whoare_activity, viewGroup);
        // Focusable in touch mode plus requestFocus lets this view receive key events; without
        // focus, onKey would not be called.
        subview.setFocusableInTouchMode(true);
        subview.requestFocus();
        subview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is examined; every key-up event returns false.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else {
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_BACK:
                            // swallow the back key
                            return true;

                    }
                }

                // Keys other than back are left for normal handling.
                return false;
            }
        });

        // A tap sends a VIEW intent for the info_web string resource.
        txt_web = (TextView) subview.findViewById(R.id.txt_web);
        txt_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.info_web)));
                startActivity(webIntent);

            }
        });
        // A tap opens the info_channelyoutube URL the same way.
        txt_youtubechannel = (TextView) subview.findViewById(R.id.txt_youtubechannel);
        txt_youtubechannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent youtubeIntent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.info_channelyoutube)));
                startActivity(youtubeIntent);

            }
        });

        txt_info1 = (TextView) subview.findViewById(R.id.txt_infoone);
        txt_info2 = (TextView) subview.findViewById(R.id.txt_infotwo);
        txt_info3 = (TextView) subview.findViewById(R.id.txt_infotree);


        txt_info1.setTypeface(tf);
        txt_info2.setTypeface(tf);
        txt_info3.setTypeface(tf);
        txt_youtubechannel.setTypeface(tf);

        txt_web.setTypeface(tf);


        // Started last so txt_info1..3 are already bound when onPostExecute runs; doInBackground
        // ignores the argument.
        new listInfo().execute("");

    }

    @Override
    public void onDestroyView() {
        // System.gc() and Runtime.getRuntime().gc() ask the same runtime, and each is only a hint
        // to collect.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it reads and writes the fragment's views and dialog fields
     * directly.
     */
    public class listInfo extends AsyncTask<String, String, String> {
        private String res = "";
        private String msgRicevuto = "";
        private String msgRicevuto1 = "";
        private String msgRicevuto2 = "";
        private String msgRicevuto3 = "";
        /**
         * Field initializers run when the task is constructed in populateViewForOrientation, while
         * the fragment is attached, so getActivity() returns the host activity here.
         */
        private String nomefile = getActivity().getResources().getString(R.string.file_test);
        private String nomefile1 = getActivity().getResources().getString(R.string.info1);
        private String nomefile2 = getActivity().getResources().getString(R.string.info2);
        private String nomefile3 = getActivity().getResources().getString(R.string.info3);
        JSONArray json_videos = null;
        private String ipserverA = "http://www.info-server.example";

        HinfoFunctions hinfoFunction = new HinfoFunctions(ipserverA);

        @Override
        protected String doInBackground(String... args) {
            // Each run builds a new HinfoFunctions, replacing the one from the field initializer.
            hinfoFunction = new HinfoFunctions(ipserverA);

            // The first reply acts as a gate: only a non-null, non-empty reply leads to the three
            // info requests. Otherwise msgRicevuto1..3 stay "" and onPostExecute sets empty text.
            msgRicevuto = hinfoFunction.getConnessione(nomefile, nomefile);
            if (msgRicevuto != null && !msgRicevuto.equals("")) {
                msgRicevuto1 = hinfoFunction.getinfo1(nomefile, nomefile1);
                msgRicevuto2 = hinfoFunction.getinfo2(nomefile, nomefile2);
                msgRicevuto3 = hinfoFunction.getinfo3(nomefile, nomefile3);

            }
            // Results are passed through the msgRicevuto fields, not the return value.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute is called on the UI thread, so runOnUiThread runs this Runnable at once and
            // the dialog exists before onPostExecute can dismiss it.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {


                    fm = getFragmentManager();
                    getVideosDialog = new fragment_dialog2(getActivity());

                    // Not cancelable: back leaves it up; a tap on its text or onPostExecute
                    // closes it.
                    getVideosDialog.setCancelable(false);
                    // A window feature has to be requested before show.
                    getVideosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getVideosDialog.show();


                }
            });

        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed even when the fragment has detached; the null check guards
            // only the text updates.
            getVideosDialog.dismiss();
            if (getContext() != null) {

                // Each reply is parsed as HTML. The one-argument fromHtml is deprecated, which is
                // why warnings are suppressed above.
                txt_info1.setText(Html.fromHtml(msgRicevuto1));
                txt_info2.setText(Html.fromHtml(msgRicevuto2));
                txt_info3.setText(Html.fromHtml(msgRicevuto3));


            }
        }
    }

}
