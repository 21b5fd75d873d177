/*
 * Wraps a list of CountryBean. The getter creates and stores an empty ArrayList on first use when
 * none is set, so after a setCountryList(null) the next get returns a fresh empty list, never
 * null.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.ArrayList;
import java.util.List;

public class CountryEntivity {

    private List<CountryBean> CountryList;

    public List<CountryBean> getCountryList() {
        if (CountryList == null)
            CountryList = new ArrayList<>();
        return CountryList;
    }

    public void setCountryList(List<CountryBean> countryList) {
        CountryList = countryList;
    }
}
