/*
 * Syncs driver companies from the server in the background, then rebuilds the list screen from the
 * local database. onPreExecute creates the progress dialog once and shows it only when nothing is
 * listed. doInBackground posts the city and the last timestamp and writes each returned company
 * through the DAO. onPostExecute reloads the rows, keeps those for the current city and refreshes
 * the adapter. The task shares the activity's companies, mapList, loadTask and progressDialog
 * fields.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SimpleAdapter;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.db.BaseDao;
import com.belnolio.mobile_client.entity.DriverCompany;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetDriverCompanyTask extends AsyncTask<Void, Void, ArrayList> {

	final DriverCompanyListActivity activity;

	GetDriverCompanyTask(DriverCompanyListActivity driverCompanyListActivity) {
		activity = driverCompanyListActivity;
	}

	/**
	 * Returns true only when the request succeeds and every company in the reply is counted as
	 * written; otherwise the stored timestamp is left as it was.
	 */
	private boolean syncDriverCompanies(BaseDao companyDao) {
		boolean updated = false;
		Log.d(activity.tag, "updateDriverCompany Tool.isNetworkEnable()= "
				+ AppUtils.isNetworkConnected() + " city = "
				+ BelnolioMobileClientApplication.instance.city);
		if (AppUtils.isNetworkConnected()
				&& !TextUtils.isEmpty(BelnolioMobileClientApplication.instance.city)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("city", BelnolioMobileClientApplication.instance.city);
			params.put("chnCode", "app");

			SharedPreferences pref = activity.getAppPreferences();
			// The timestamp from the last complete sync is sent; before any sync the default "0"
			// goes instead.
			params.put("lastUpdateTime",
					pref.getString("driverCompanyTimeStamp", "0"));
			String driverCompaniesStr = HttpUtil.post(
					"http://api.app-service.example/CustomerAppAPI/DrivingCompany.aspx", params);
			if (driverCompaniesStr != null) {
				try {
					JSONObject driverCompanies = new JSONObject(
							driverCompaniesStr);
					Boolean isSuccess = driverCompanies.getBoolean("success");
					if (isSuccess) {
						JSONArray companies = driverCompanies
								.getJSONArray("companylist");
						int number = companies.length();
						int updateCount = 0;
						for (int i = 0; i < number; i++) {
							JSONObject company = companies.getJSONObject(i);
							DriverCompany cp = new DriverCompany();
							cp.setId(company.getString("ID"));
							cp.setName(company.getString("name"));
							cp.setShortName(company.getString("shortName"));
							cp.setBasePrice(company.getString("basePrice"));
							cp.setPriceDetail(company
									.getString("priceDetail"));
							cp.setIntroduction(company
									.getString("introduction"));
							cp.setWebsite(company.getString("webSite"));
							cp.setAddress(company.getString("address"));
							cp.setServiceHotline(company
									.getString("serviceHotline"));
							cp.setCity(company.getString("city"));
							cp.setUseFlag(company.getInt("useFlag"));
							// Sums the counts the DAO returns; for example, 5 companies that each
							// return 1 give 5.
							updateCount += companyDao.saveOrDelete(cp);
						}
						// The new timestamp is saved only if the sum equals the array length. For
						// example, 4 of 5 leaves it unchanged, so the next run asks again from the
						// old time; an empty list (0 == 0) still advances it.
						if (updateCount == number) {
							Log.d(activity.tag, "updateDriverCompany,updateCount = " + updateCount);
							String updateTime = driverCompanies.getString("updateTime");
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("driverCompanyTimeStamp",
									updateTime);
							editor.commit();

							updated = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return updated;
	}

	/**
	 * Always returns null; its only effect is setting dataLoaded when the sync reports success.
	 */
	protected ArrayList loadDriverCompanies(Void... params) {
		if (syncDriverCompanies(activity.companyDao)) {
			activity.dataLoaded = true;
		}
		return null;
	}

	protected void refreshCompanyList(ArrayList result) {
		// Cleared before the dialog is dismissed so that the DismissListener finds no task to
		// cancel once this one has finished.
		activity.loadTask = null;
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// Rows are reloaded from the database whether or not the sync succeeded.
		activity.companies = activity.companyDao.queryAll();
		if (activity.companies != null && activity.companies.size() > 0) {
			activity.mapList.clear();
			List shown = new ArrayList();
			for (DriverCompany company : (List<DriverCompany>) activity.companies) {
				// A null city keeps every company; otherwise a company is kept when its city
				// string is contained in the current city, e.g. "Beijing" inside "Beijing City".
				if (BelnolioMobileClientApplication.instance.city != null && !BelnolioMobileClientApplication.instance.city.contains(company.getCity())) {
					continue;
				}
				shown.add(company);
				Map<String, String> map = new HashMap<String, String>();
				map.put("shortName", company.getShortName());
				String tel = "叫代驾: " + company.getServiceHotline();
				map.put("tel", tel);
				String detail = "收费标准:" + "\n\n" + company.getPriceDetail();
				map.put("detail", detail);
				activity.mapList.add(map);
			}
			// companies is replaced by the filtered list so its indexes match the mapList rows
			// that the button tags refer to.
			activity.companies = shown;
			Log.d(activity.tag,
					"GetDriverCompanyAsynctask,doInBackground,mCompanyMapList.SIZE = "
							+ activity.mapList.size());
		}
		((SimpleAdapter) activity.lvDriverList.getAdapter())
				.notifyDataSetChanged();
		super.onPostExecute(result);
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return loadDriverCompanies(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		refreshCompanyList(result);
	}

	@Override
	protected void onPreExecute() {
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(MainActivity.instance);
			activity.progressDialog
					.setOnDismissListener(new DismissListener(this));
			activity.progressDialog.setTitle("请稍后");
			activity.progressDialog.setMessage("代驾公司信息更新中,请稍后...");
		}
		// Shown only when nothing is displayed and the dialog is not already up; companies must be
		// non-null here.
		if (activity.companies.size() == 0
				&& !activity.progressDialog.isShowing()
				&& (activity.mapList == null || activity.mapList.size() == 0)) {
			activity.progressDialog.show();
		}
		super.onPreExecute();
	}
}
