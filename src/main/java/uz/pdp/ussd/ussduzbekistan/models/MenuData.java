/*
 * Holds four variants of one url string, and getUrlByLang picks the variant to use for the current
 * language code.
 */
package uz.pdp.ussd.ussduzbekistan.models;

public class MenuData {
    private String url, urlRu, urlKr, urlEn;

    public MenuData() {
    }

    public MenuData(String url, String urlRu, String urlKr, String urlEn) {
        this.url = url;
        this.urlRu = urlRu;
        this.urlKr = urlKr;
        this.urlEn = urlEn;
    }

    public String getUrl() {
        return url;
    }

    /**
     * "en" gives url, "ru" gives urlRu, "zu" gives urlEn, and every other code, including an empty
     * string, falls through to urlKr. A null lang throws.
     */
    public String getUrlByLang(String lang){
        if(lang.equals("en")){
            return url;
        }else if (lang.equals("ru")){
            return urlRu;
        }else if (lang.equals("zu")){
            return urlEn;
        }else {
            return urlKr;
        }
    }

    public String getUrlEn() {
        return urlEn;
    }

    public String getUrlKr() {
        return urlKr;
    }

    public String getUrlRu() {
        return urlRu;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlEn(String urlEn) {
        this.urlEn = urlEn;
    }

    public void setUrlKr(String urlKr) {
        this.urlKr = urlKr;
    }

    public void setUrlRu(String urlRu) {
        this.urlRu = urlRu;
    }
}
