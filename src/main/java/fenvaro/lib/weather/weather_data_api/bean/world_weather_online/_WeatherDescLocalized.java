/*
 * Holds a localized description per language, one list of _ValueWrapper per language field, and
 * resolves them to a single string. getWeatherDescLocalized walks the fields in the fixed order of
 * its checks and returns the value of the first element of the first list that is neither null nor
 * empty, or null when none qualifies. Subclasses such as _Hourly inherit both the fields and this
 * lookup.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _WeatherDescLocalized {
    /**
     * Only index 0 of each list is ever read; any later elements are ignored.
     */
    public List<_ValueWrapper> lang_ar;
    public List<_ValueWrapper> lang_bn;
    public List<_ValueWrapper> lang_zh;
    public List<_ValueWrapper> lang_zh_tw;
    public List<_ValueWrapper> lang_cs;
    public List<_ValueWrapper> lang_da;
    public List<_ValueWrapper> lang_nl;
    public List<_ValueWrapper> lang_fi;
    public List<_ValueWrapper> lang_fr;
    public List<_ValueWrapper> lang_de;
    public List<_ValueWrapper> lang_el;
    public List<_ValueWrapper> lang_hi;
    public List<_ValueWrapper> lang_hu;
    public List<_ValueWrapper> lang_it;
    public List<_ValueWrapper> lang_ja;
    public List<_ValueWrapper> lang_jv;
    public List<_ValueWrapper> lang_ko;
    public List<_ValueWrapper> lang_zh_cmn;
    public List<_ValueWrapper> lang_mr;
    public List<_ValueWrapper> lang_pl;
    public List<_ValueWrapper> lang_pt;
    public List<_ValueWrapper> lang_pa;
    public List<_ValueWrapper> lang_ro;
    public List<_ValueWrapper> lang_ru;
    public List<_ValueWrapper> lang_sr;
    public List<_ValueWrapper> lang_si;
    public List<_ValueWrapper> lang_sk;
    public List<_ValueWrapper> lang_es;
    public List<_ValueWrapper> lang_sv;
    public List<_ValueWrapper> lang_ta;
    public List<_ValueWrapper> lang_te;
    public List<_ValueWrapper> lang_tr;
    public List<_ValueWrapper> lang_uk;
    public List<_ValueWrapper> lang_ur;
    public List<_ValueWrapper> lang_vi;
    public List<_ValueWrapper> lang_zh_wuu;
    public List<_ValueWrapper> lang_zh_hsn;
    public List<_ValueWrapper> lang_zh_yue;
    public List<_ValueWrapper> lang_zu;


    /**
     * Returns the first element's value from the first usable language list, testing all 39 lists
     * from lang_ar to lang_zu in the order of the ifs below. That order is a priority: if both
     * lang_fr and lang_de are filled, the French value wins because its check comes first.
     * Example: lang_ar null, lang_bn empty, lang_zh holding one wrapper with value "X" gives "X"
     * without looking further. The result can also be null when that wrapper's value was never
     * set, and a null element at index 0 would make .value throw NullPointerException.
     */
    public String getWeatherDescLocalized() {
        // The null test must precede isEmpty; the && short-circuit is what keeps a missing list
        // from throwing.
        if (lang_ar != null && !lang_ar.isEmpty()) {
            return lang_ar.get(0).value;
        }

        if (lang_bn != null && !lang_bn.isEmpty()) {
            return lang_bn.get(0).value;
        }

        if (lang_zh != null && !lang_zh.isEmpty()) {
            return lang_zh.get(0).value;
        }

        // Reached only when lang_zh is null or empty, so lang_zh wins whenever both are filled.
        if (lang_zh_tw != null && !lang_zh_tw.isEmpty()) {
            return  lang_zh_tw.get(0).value;
        }

        if (lang_cs != null && !lang_cs.isEmpty()) {
            return lang_cs.get(0).value;
        }

        if (lang_da != null && !lang_da.isEmpty()) {
            return lang_da.get(0).value;
        }

        if (lang_nl != null && !lang_nl.isEmpty()) {
            return lang_nl.get(0).value;
        }

        if (lang_fi != null && !lang_fi.isEmpty()) {
            return lang_fi.get(0).value;
        }

        if (lang_fr != null && !lang_fr.isEmpty()) {
            return lang_fr.get(0).value;
        }

        if (lang_de != null && !lang_de.isEmpty()) {
            return lang_de.get(0).value;
        }

        if (lang_el != null && !lang_el.isEmpty()) {
            return lang_el.get(0).value;
        }

        if (lang_hi != null && !lang_hi.isEmpty()) {
            return lang_hi.get(0).value;
        }

        if (lang_hu != null && !lang_hu.isEmpty()) {
            return lang_hu.get(0).value;
        }

        if (lang_it != null && !lang_it.isEmpty()) {
            return lang_it.get(0).value;
        }

        if (lang_ja != null && !lang_ja.isEmpty()) {
            return lang_ja.get(0).value;
        }

        if (lang_jv != null && !lang_jv.isEmpty()) {
            return lang_jv.get(0).value;
        }

        if (lang_ko != null && !lang_ko.isEmpty()) {
            return lang_ko.get(0).value;
        }

        // Checked long after lang_zh and lang_zh_tw, so either of those takes precedence over this
        // list.
        if (lang_zh_cmn != null && !lang_zh_cmn.isEmpty()) {
            return lang_zh_cmn.get(0).value;
        }

        if (lang_mr != null && !lang_mr.isEmpty()) {
            return lang_mr.get(0).value;
        }

        if (lang_pl != null && !lang_pl.isEmpty()) {
            return lang_pl.get(0).value;
        }

        if (lang_pt != null && !lang_pt.isEmpty()) {
            return lang_pt.get(0).value;
        }

        if (lang_pa != null && !lang_pa.isEmpty()) {
            return lang_pa.get(0).value;
        }

        if (lang_ro != null && !lang_ro.isEmpty()) {
            return lang_ro.get(0).value;
        }

        if (lang_ru != null && !lang_ru.isEmpty()) {
            return lang_ru.get(0).value;
        }

        if (lang_sr != null && !lang_sr.isEmpty()) {
            return  lang_sr.get(0).value;
        }

        if (lang_si != null && !lang_si.isEmpty()) {
            return  lang_si.get(0).value;
        }

        if (lang_sk != null && !lang_sk.isEmpty()) {
            return  lang_sk.get(0).value;
        }

        if (lang_es != null && !lang_es.isEmpty()) {
            return  lang_es.get(0).value;
        }

        if (lang_sv != null && !lang_sv.isEmpty()) {
            return  lang_sv.get(0).value;
        }

        if (lang_ta != null && !lang_ta.isEmpty()) {
            return  lang_ta.get(0).value;
        }

        if (lang_te != null && !lang_te.isEmpty()) {
            return  lang_te.get(0).value;
        }

        if (lang_tr != null && !lang_tr.isEmpty()) {
            return  lang_tr.get(0).value;
        }

        if (lang_uk != null && !lang_uk.isEmpty()) {
            return  lang_uk.get(0).value;
        }

        if (lang_ur != null && !lang_ur.isEmpty()) {
            return  lang_ur.get(0).value;
        }

        if (lang_vi != null && !lang_vi.isEmpty()) {
            return  lang_vi.get(0).value;
        }

        // This and the next two zh_ variants are reached only when every earlier list, including
        // lang_zh, lang_zh_tw and lang_zh_cmn, is null or empty.
        if (lang_zh_wuu != null && !lang_zh_wuu.isEmpty()) {
            return  lang_zh_wuu.get(0).value;
        }

        if (lang_zh_hsn != null && !lang_zh_hsn.isEmpty()) {
            return lang_zh_hsn.get(0).value;
        }

        if (lang_zh_yue != null && !lang_zh_yue.isEmpty()) {
            return lang_zh_yue.get(0).value;
        }

        if (lang_zu != null && !lang_zu.isEmpty()) {
            return lang_zu.get(0).value;
        }

        // Reached only when all 39 lists are null or empty; callers must handle this null.
        return null;
    }
}
