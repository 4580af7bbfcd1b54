/*
 * Holds one network package. Five attributes (nomi, mb, narxi, muddati and description) each come
 * in four language variants, while ussd and order have a single value. Each *ByLang method picks a
 * variant using the same rule: "en" gives the base field, "ru" gives the Ru field, "zu" gives the
 * En field, and every other code gives the Kr field. The no-argument constructor together with the
 * setters lets a mapper fill the object property by property.
 */
package uz.pdp.ussd.ussduzbekistan.models;

public class NetworkPagerData {
    /**
     * Base fields. ussd and order have no language variants, so they read the same in every
     * language.
     */
    private String nomi, mb, narxi, muddati, ussd, order, description;
    private String nomiRu, mbRu, narxiRu, muddatiRu, descriptionRu;
    private String nomiKr, mbKr, narxiKr, muddatiKr, descriptionKr;
    private String nomiEn, mbEn, narxiEn, muddatiEn, descriptionEn;

    public NetworkPagerData() {
    }

    /**
     * The parameters are grouped by attribute and then by variant (base, Ru, Kr, En), ending with
     * ussd, order and the four description values. This differs from the order in which the fields
     * are declared, so callers must follow this signature.
     */
    public NetworkPagerData(String nomi, String nomiRu, String nomiKr, String nomiEn, String mb, String mbRu, String mbKr, String mbEn, String narxi, String narxiRu, String narxiKr,
                            String narxiEn, String muddati, String muddatiRu, String muddatiKr, String muddatiEn, String ussd, String order, String description, String descriptionRu, String descriptionKr, String descriptionEn) {
        this.nomi = nomi;
        this.nomiRu = nomiRu;
        this.nomiKr = nomiKr;
        this.nomiEn = nomiEn;
        this.mb = mb;
        this.mbRu = mbRu;
        this.mbKr = mbKr;
        this.mbEn = mbEn;
        this.narxi = narxi;
        this.narxiRu = narxiRu;
        this.narxiKr = narxiKr;
        this.narxiEn = narxiEn;
        this.muddati = muddati;
        this.muddatiRu = muddatiRu;
        this.muddatiKr = muddatiKr;
        this.muddatiEn = muddatiEn;
        this.ussd = ussd;
        this.order = order;
        this.description = description;
        this.descriptionRu = descriptionRu;
        this.descriptionKr = descriptionKr;
        this.descriptionEn = descriptionEn;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Follows the shared rule, so with lang "zu" this returns descriptionEn and with "uz" it
     * returns descriptionKr. A null lang throws NullPointerException.
     */
    public String getDescriptionByLang(String lang) {
        if (lang.equals("en")) {
            return description;
        } else if (lang.equals("ru")) {
            return descriptionRu;
        } else if (lang.equals("zu")) {
            return descriptionEn;
        } else {
            return descriptionKr;
        }
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionKr() {
        return descriptionKr;
    }

    public String getDescriptionRu() {
        return descriptionRu;
    }

    public String getMb() {
        return mb;
    }

    /**
     * Follows the same mapping as every other *ByLang method, so all four text attributes switch
     * language together for a given code.
     */
    public String getMbByLang(String lang) {
        if (lang.equals("en")) {
            return mb;
        } else if (lang.equals("ru")) {
            return mbRu;
        } else if (lang.equals("zu")) {
            return mbEn;
        } else {
            return mbKr;
        }
    }

    public String getMbEn() {
        return mbEn;
    }

    public String getMbKr() {
        return mbKr;
    }

    public String getMbRu() {
        return mbRu;
    }

    public String getMuddati() {
        return muddati;
    }

    /**
     * "ru" returns muddatiRu, and codes that are not listed, such as "de", fall through to
     * muddatiKr rather than to the base field.
     */
    public String getMuddatiByLang(String lang) {
        if (lang.equals("en")) {
            return muddati;
        } else if (lang.equals("ru")) {
            return muddatiRu;
        } else if (lang.equals("zu")) {
            return muddatiEn;
        } else {
            return muddatiKr;
        }
    }

    public String getMuddatiEn() {
        return muddatiEn;
    }

    public String getMuddatiKr() {
        return muddatiKr;
    }

    public String getMuddatiRu() {
        return muddatiRu;
    }

    public String getNarxi() {
        return narxi;
    }

    /**
     * The check is case-sensitive, so "RU" does not match "ru" and returns narxiKr.
     */
    public String getNarxiByLang(String lang) {
        if (lang.equals("en")) {
            return narxi;
        } else if (lang.equals("ru")) {
            return narxiRu;
        } else if (lang.equals("zu")) {
            return narxiEn;
        } else {
            return narxiKr;
        }
    }

    public String getNarxiEn() {
        return narxiEn;
    }

    public String getNarxiKr() {
        return narxiKr;
    }

    public String getNarxiRu() {
        return narxiRu;
    }

    public String getNomi() {
        return nomi;
    }

    /**
     * With lang "en" this returns the base nomi, which is also the value that getNomi returns.
     */
    public String getNomiByLang(String lang) {
        if (lang.equals("en")) {
            return nomi;
        } else if (lang.equals("ru")) {
            return nomiRu;
        } else if (lang.equals("zu")) {
            return nomiEn;
        } else {
            return nomiKr;
        }
    }

    public String getNomiEn() {
        return nomiEn;
    }

    public String getNomiKr() {
        return nomiKr;
    }

    public String getNomiRu() {
        return nomiRu;
    }

    public String getOrder() {
        return order;
    }

    /**
     * ussd has no *ByLang counterpart, so callers use this value for every language.
     */
    public String getUssd() {
        return ussd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setDescriptionKr(String descriptionKr) {
        this.descriptionKr = descriptionKr;
    }

    public void setDescriptionRu(String descriptionRu) {
        this.descriptionRu = descriptionRu;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public void setMbEn(String mbEn) {
        this.mbEn = mbEn;
    }

    public void setMbKr(String mbKr) {
        this.mbKr = mbKr;
    }

    public void setMbRu(String mbRu) {
        this.mbRu = mbRu;
    }

    public void setMuddati(String muddati) {
        this.muddati = muddati;
    }

    public void setMuddatiEn(String muddatiEn) {
        this.muddatiEn = muddatiEn;
    }

    public void setMuddatiKr(String muddatiKr) {
        this.muddatiKr = muddatiKr;
    }

    public void setMuddatiRu(String muddatiRu) {
        this.muddatiRu = muddatiRu;
    }

    public void setNarxi(String narxi) {
        this.narxi = narxi;
    }

    public void setNarxiEn(String narxiEn) {
        this.narxiEn = narxiEn;
    }

    public void setNarxiKr(String narxiKr) {
        this.narxiKr = narxiKr;
    }

    public void setNarxiRu(String narxiRu) {
        this.narxiRu = narxiRu;
    }

    public void setNomi(String nomi) {
        this.nomi = nomi;
    }

    public void setNomiEn(String nomiEn) {
        this.nomiEn = nomiEn;
    }

    public void setNomiKr(String nomiKr) {
        this.nomiKr = nomiKr;
    }

    public void setNomiRu(String nomiRu) {
        this.nomiRu = nomiRu;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setUssd(String ussd) {
        this.ussd = ussd;
    }
}
