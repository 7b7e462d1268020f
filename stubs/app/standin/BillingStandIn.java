// Stands in for the Play Store's billing service (a device service that can't be had here).
// It answers as a store where nothing has been bought: the product's details with a fixed
// price, and no purchase (billing unavailable). Only test code may subclass it to answer paid.
package standin;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BillingStandIn extends IInAppBillingService.Stub {

    public static final String PRICE = "$1.99";

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            Map<String, String> detail = new HashMap<>();
            detail.put("productId", sku);
            detail.put("price", PRICE);
            details.add(new JSONObject(detail).toString());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        return bundle;
    }
}
