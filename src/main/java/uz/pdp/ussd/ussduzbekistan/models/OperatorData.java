/*
 * Holds one operator's data. balans, networkUssd, smsQoldiq, daqiqaQoldiq and img are single
 * strings, description comes in four variants and name in three. getDesc and getName(String)
 * choose a variant by language code, and the empty constructor plus setters let a mapper populate
 * the fields.
 */
package uz.pdp.ussd.ussduzbekistan.models;

public class OperatorData {
    /**
     * name has only three variants (name, nameRu, nameKr) and no En field, unlike description,
     * which has four.
     */
    private String balans, networkUssd, smsQoldiq, daqiqaQoldiq, img, description, descriptionRu, descriptionKr, descriptionEn, name, nameRu, nameKr;

    public OperatorData() {
    }

    /**
     * The parameters follow the order of the field declarations exactly, with the three name
     * variants last.
     */
    public OperatorData(String balans, String networkUssd, String smsQoldiq, String daqiqaQoldiq, String img, String description, String descriptionRu, String descriptionKr, String descriptionEn, String name, String nameRu, String nameKr) {
        this.balans = balans;
        this.networkUssd = networkUssd;
        this.smsQoldiq = smsQoldiq;
        this.daqiqaQoldiq = daqiqaQoldiq;
        this.img = img;
        this.description = description;
        this.descriptionRu = descriptionRu;
        this.descriptionKr = descriptionKr;
        this.descriptionEn = descriptionEn;
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
    }


    public String getBalans() {
        return balans;
    }

    public String getDaqiqaQoldiq() {
        return daqiqaQoldiq;
    }

    /**
     * "en" gives description, "ru" gives descriptionRu, "zu" gives descriptionEn, and any other
     * code gives descriptionKr. A null lang throws NullPointerException.
     */
    public String getDesc(String lang) {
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

    public String getDescription() {
        return description;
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

    public String getImg() {
        return img;
    }

    /**
     * The no-argument overload always returns the base name, whatever language is set.
     */
    public String getName() {
        return name;
    }

    /**
     * Because there is no En name field, both "en" and "zu" return name. "ru" returns nameRu and
     * every other code returns nameKr. So PrefManager's default "en" yields name here.
     */
    public String getName(String lang) {
        if (lang.equals("en")) {
            return name;
        } else if (lang.equals("ru")) {
            return nameRu;
        } else if (lang.equals("zu")) {
            return name;
        } else {
            return nameKr;
        }
    }

    public String getNameKr() {
        return nameKr;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getNetworkUssd() {
        return networkUssd;
    }

    public String getSmsQoldiq() {
        return smsQoldiq;
    }

    public void setBalans(String balans) {
        this.balans = balans;
    }

    public void setDaqiqaQoldiq(String daqiqaQoldiq) {
        this.daqiqaQoldiq = daqiqaQoldiq;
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

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameKr(String nameKr) {
        this.nameKr = nameKr;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setNetworkUssd(String networkUssd) {
        this.networkUssd = networkUssd;
    }

    public void setSmsQoldiq(String smsQoldiq) {
        this.smsQoldiq = smsQoldiq;
    }
}
