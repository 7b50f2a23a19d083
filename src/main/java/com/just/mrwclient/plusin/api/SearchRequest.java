/*
 * Search request whose only settable field is searchType, sent under that name.
 */
package com.just.mrwclient.plusin.api;

public class SearchRequest extends BaseRequest {
    public void setSearchType(String searchType) {
        fields.put("searchType", searchType);
    }
}
