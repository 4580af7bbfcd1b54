/*
 * Holds one service entry as four name variants plus an order string. The public no-argument
 * constructor and getter/setter pairs give it the shape that Firebase's getValue mapping fills,
 * and getNameByLang picks a variant by language code.
 */
package uz.pdp.ussd.ussduzbekistan.models;

public class ServiceData {
    private String name, nameRu, nameKr, nameEn, order;

    public ServiceData() {
    }

    public ServiceData(String name, String nameRu, String nameKr, String nameEn, String order) {
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
        this.nameEn = nameEn;
        this.order = order;
    }

    public String getName() {
        return name;
    }
    /**
     * "en" gives name, "ru" gives nameRu, "zu" gives nameEn, and any other code gives nameKr. The
     * comparison is exact and case-sensitive, and a null lang throws NullPointerException.
     */
    public String getNameByLang(String lang) {
        if (lang.equals("en")) {
            return name;
        } else if (lang.equals("ru")) {
            return nameRu;
        } else if (lang.equals("zu")) {
            return nameEn;
        } else {
            return nameKr;
        }
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameKr() {
        return nameKr;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getOrder() {
        return order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameKr(String nameKr) {
        this.nameKr = nameKr;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
