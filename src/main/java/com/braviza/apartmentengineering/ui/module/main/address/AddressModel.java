/*
 * Requests one page of apartments from UserApi and parses the JSON reply into a total count, the
 * page number the server answered and a list of AddressInfo. The parsed result and the
 * end-of-request signal go to AddressPresenter. Every callback first checks that the presenter
 * still exists, so a reply that arrives after teardown is dropped.
 */
package com.braviza.apartmentengineering.ui.module.main.address;

import com.braviza.apartmentengineering.api.ApiCallBack;
import com.braviza.apartmentengineering.api.UserApi;
import com.braviza.apartmentengineering.entity.AddressInfo;
import com.braviza.apartmentengineering.ui.base.model.BaseModel;
import com.braviza.apartmentengineering.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：AddressModel
 */
public class AddressModel extends BaseModel<AddressPresenter> implements AddressContract.IAddressModel {

    AddressModel(AddressPresenter presenter) {
        super(presenter);
    }

    @Override
    public void getAddressList(int currentPage, int pageSize) {
        UserApi.getInstance().getApartmentList(currentPage, pageSize).enqueue(new ApiCallBack() {
            @Override
            protected void saveResult(String responseBody) {
                // Without this check, a reply arriving after the presenter is released would call
                // into a missing presenter.
                if (isPresenterExisted()) {
                    if (responseBody != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // A reply without a data object, or one that throws JSONException,
                            // skips getAddressListSuccess. onRequestSuccess below still runs, so
                            // the list does not change.
                            if (jsonObject.has("data")) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                int totalCount = object.getInt("totalCount");
                                // The server's page number, not the requested one, is forwarded.
                                // The fragment's paging decisions rest on this value.
                                int answeredPage = object.getInt("currentPage");
                                List<AddressInfo> addressList = JsonUtils.jsonToClassList(object.getJSONArray("apartmentList").toString(), AddressInfo.class);
                                getPresenter().getAddressListSuccess(totalCount, addressList, answeredPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after the parse attempt whether or not parsing succeeded, and also when
                    // responseBody is null.
                    getPresenter().onRequestSuccess();
                }
            }

            @Override
            protected void errorCode(int errorCode) {
                // Error codes are forwarded only while a presenter is attached, through
                // onRequestFail.
                if (isPresenterExisted()) {
                    getPresenter().onRequestFail(errorCode);
                }
            }
        });
    }
}
