/*
 * Wires click handling for the side-menu entries and two header views, and each click starts the
 * matching activity. It must be built after SDMenu, because the menu entries are looked up in the
 * view returned by frame.getSDView(). Subscription and collection require a logged-in user,
 * checked against the first stored User row. Each view gets its own Click instance, but one switch
 * on the view id handles them all.
 */
package source.code.watch.film.hub;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.club.Club;
import source.code.watch.film.collect.Collect;
import source.code.watch.film.data.User;
import source.code.watch.film.email.emaillogin.EmailLogin;
import source.code.watch.film.email.emailregister.EmailRegister;
import source.code.watch.film.menuset.MenuSet;
import source.code.watch.film.search.Search;
import source.code.watch.film.subscription.firstpage.Subscription;

/**
 * event
 */
public class Incident {
	private Frame frame = null;
	private View sdView = null;
	private RelativeLayout left_dy_layout = null, left_sz_layout = null,
			left_jlb_layout = null, left_sc_layout = null;
	private Button but_email_login = null, but_email_zc = null;
	private RelativeLayout view_find_back = null, view_left_back = null;
	private ZYBDb zybDb = null;

	public Incident(FragmentActivity fragmentActivity) {
		// The cast requires the caller to be a Frame. Any other activity throws
		// ClassCastException.
		frame = (Frame) fragmentActivity;
		zybDb = ZYBDb.create(frame, "zyb");
		init();
		init2();
	}

	private void init() {
		sdView = frame.getSDView();
		// Menu entries live in the sliding menu's view, so they are looked up there and not in the
		// activity content.
		left_dy_layout = (RelativeLayout) sdView
				.findViewById(R.id.left_dy_layout);
		left_sz_layout = (RelativeLayout) sdView
				.findViewById(R.id.left_sz_layout);
		left_jlb_layout = (RelativeLayout) sdView
				.findViewById(R.id.left_jlb_layout);
		left_sc_layout = (RelativeLayout) sdView
				.findViewById(R.id.left_sc_layout);
		but_email_login = (Button) sdView.findViewById(R.id.but_email_login);
		but_email_zc = (Button) sdView.findViewById(R.id.but_email_zc);
		// The two header views belong to the activity layout, so they are found through frame.
		view_find_back = (RelativeLayout) frame
				.findViewById(R.id.view_find_back);
		view_left_back = (RelativeLayout) frame
				.findViewById(R.id.view_left_back);
	}

	private void init2() {
		left_dy_layout.setOnClickListener(new Click());
		left_sc_layout.setOnClickListener(new Click());
		left_jlb_layout.setOnClickListener(new Click());
		left_sz_layout.setOnClickListener(new Click());
		but_email_login.setOnClickListener(new Click());
		but_email_zc.setOnClickListener(new Click());
		view_find_back.setOnClickListener(new Click());
		view_left_back.setOnClickListener(new Click());
	}

	/***** 点击事件 *****/
	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			// Ids not listed here fall through and do nothing.
			switch (v.getId()) {
			case R.id.view_left_back:
				frame.setMenu();
				break;

			case R.id.view_find_back:
				intent = new Intent(frame, Search.class);
				frame.startActivity(intent);
				break;

			case R.id.but_email_login:
				intent = new Intent(frame, EmailLogin.class);
				frame.startActivity(intent);
				break;

			case R.id.but_email_zc:
				intent = new Intent(frame, EmailRegister.class);
				frame.startActivity(intent);
				break;

			case R.id.left_dy_layout:
				// A logged-out user gets a "please log in" toast instead of the Subscription
				// screen.
				if (getUser()) {
					intent = new Intent(frame, Subscription.class);
					frame.startActivity(intent);
				} else {
					frame.setToast("请先登录!");
				}
				break;

			case R.id.left_sc_layout:
				if (getUser()) {
					intent = new Intent(frame, Collect.class);
					frame.startActivity(intent);
				} else {
					frame.setToast("请先登录!");
				}
				break;

			case R.id.left_jlb_layout:
				intent = new Intent(frame, Club.class);
				frame.startActivity(intent);
				break;

			case R.id.left_sz_layout:
				intent = new Intent(frame, MenuSet.class);
				frame.startActivity(intent);
				break;
			}
		}
	}

	/*
	 * 判断是否已登录 for call
	 */
	private boolean getUser() {
		// Returns false when the table is empty. Otherwise it returns the first row's login flag.
		List<User> list = zybDb.findAll(User.class);
		if (list.size() != 0) {
			return list.get(0).getDl();
		} else {
			return false;
		}
	}
}
