/*
 * Shows a login failure screen: onCreate reads the hint argument, and onViewCreated puts that hint
 * into the layout's text view and makes the exit button finish the host activity. Inflation, casts
 * and the activity lookup are given the plugin package string, the same value _GET_PLUGIN_PKG
 * returns.
 */
package fennovio.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class LoginFailFragment extends ZeusFragmentV4 {

    /**
     * Stays empty when the fragment has no arguments; with arguments but no hint key,
     * Bundle.getString gives null instead.
     */
    private String hintText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hintText = getArguments().getString("hint");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ZeusTransformUtils.inflate(inflater,
                ZeusTransformUtils.mapRes(R.layout.fragment_login_fail,
                "layout", "fragment_login_fail"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) ZeusTransformUtils.preCheckCast(
                view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_login_exit, "id", "tv_login_exit")),
                TextView.class
        ,"jaldalix.plugin.union");
        // Runs in onViewCreated, after onCreate has already set hintText.
        textView.setText(hintText);

        Button exitButton = (Button) ZeusTransformUtils.preCheckCast(
                view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit")),
                Button.class
        ,"jaldalix.plugin.union");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish the host activity
                FragmentActivity ac = HostPartUtils.getFragmentActivity(LoginFailFragment.this, "jaldalix.plugin.union");
                // A null from getFragmentActivity leaves the click without effect.
                if (ac != null) {
                    ac.finish();
                }
            }
        });
    }

    /**
     * Returns the plugin package name that is passed to the ZeusTransformUtils and HostPartUtils
     * calls above.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
