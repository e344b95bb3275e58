/*
 * Swaps or adds fragments in a container view by building and committing one FragmentTransaction
 * per call, using either a fragment's child manager or an activity's support manager. commit only
 * schedules the change, and calling it after the host has saved its state throws
 * IllegalStateException.
 */
package ch.w4.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class NavTool {

	public static void replaceFragment(Fragment p_InFragment, int p_Holder, Fragment p_OutFragment) {
		// Uses the child manager, so the p_Holder container must be inside this fragment's own
		// view.
		FragmentManager m_FragmentManager = p_InFragment.getChildFragmentManager();
		FragmentTransaction m_FragmentTransaction = m_FragmentManager.beginTransaction();
			// replace removes whatever fragments this manager holds in the container, then adds
			// the new one.
			m_FragmentTransaction.replace(p_Holder, p_OutFragment);
		m_FragmentTransaction.commit();
	}

	public static void replaceSupportFragment(FragmentActivity p_Activity, int p_Holder, Fragment p_Fragment) {
		FragmentManager m_FragmentManager = p_Activity.getSupportFragmentManager();
		FragmentTransaction m_FragmentTransaction = m_FragmentManager.beginTransaction();
			m_FragmentTransaction.replace(p_Holder, p_Fragment);
		m_FragmentTransaction.commit();
	}
	
	public static void addSupportFragment(FragmentActivity p_Activity, int p_Holder, Fragment p_Fragment) {
		FragmentManager m_FragmentManager = p_Activity.getSupportFragmentManager();
		// add keeps existing fragments, so repeated calls stack them in the same container.
		m_FragmentManager.beginTransaction().add(p_Holder, p_Fragment).commit();

	}	
	
	public static void replaceFragment(FragmentActivity p_Activity, int containerResId, Fragment fragment) {
	    FragmentTransaction ft = p_Activity.getSupportFragmentManager().beginTransaction();
	    ft.replace(containerResId, fragment);
	    ft.commit();
	}	
	
}
