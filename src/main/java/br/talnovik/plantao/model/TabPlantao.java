/*
 * Plain data holder for one row: only id, id_local, dataplantao and observacao have a name in
 * colunas, while the other fields are carried in memory alongside them. All fields are public; the
 * setters and getters cover just id, id_local, dataplantao and corlocal, so the other fields are
 * read and written directly or through the constructors.
 */
package br.talnovik.plantao.model;

public class TabPlantao {

    public long id;

    public long id_local;

    public String dataplantao;

    /**
     * corlocal and every field from ano down to totallocal have no entry in colunas.
     */
    public String corlocal;

    public int ano;

    public int mes;

    public int dia;

    public String nomelocal;

    public String horalocal;

    public float valorlocal;

    public float totallocal;

    public String observacao;

    /**
     * Four names in field order; the column for id_local is spelled _id_local with a leading
     * underscore.
     */
    public static String[] colunas = new String[]{

            "_id",

            "_id_local",

            "dataplantao",

            "observacao"

    };

    public TabPlantao() {

    }

    /**
     * Same as the full constructor, but id stays at its default 0.
     */
    public TabPlantao(long tagid_local, String tagdataplantao, String tagcorlocal, int ano, int mes, int dia, String nomelocal, String horalocal, float valorlocal, float totallocal, String observacao) {

        this.id_local = tagid_local;

        this.dataplantao = tagdataplantao;

        this.corlocal = tagcorlocal;

        this.ano = ano;

        this.mes = mes;

        this.dia = dia;

        this.nomelocal = nomelocal;

        this.horalocal = horalocal;

        this.valorlocal = valorlocal;

        this.totallocal = totallocal;

        this.observacao = observacao;

    }

    public TabPlantao(long tagid, long tagid_local, String tagdataplantao, String tagcorlocal, int ano, int mes, int dia, String nomelocal, String horalocal, float valorlocal, float totallocal, String observacao) {

        this.id = tagid;

        this.id_local = tagid_local;

        this.dataplantao = tagdataplantao;

        this.corlocal = tagcorlocal;

        this.ano = ano;

        this.mes = mes;

        this.dia = dia;

        this.nomelocal = nomelocal;

        this.horalocal = horalocal;

        this.valorlocal = valorlocal;

        this.totallocal = totallocal;

        this.observacao = observacao;

    }

    public void setId(long id) {

        this.id = id;

    }

    public void setTagIdLocal(long idlocal) {

        this.id_local = idlocal;

    }

    public void setTagData(String dataplantao) {

        this.dataplantao = dataplantao;

    }

    public void setTagCorLocal(String corlocal) {

        this.corlocal = corlocal;

    }

    public long getId() {

        return this.id;

    }

    public long getIdLocal() {

        return this.id_local;

    }

    /**
     * Returns dataplantao exactly as given, with no parsing; ano, mes and dia are set on their own
     * and nothing here keeps them in step with it.
     */
    public String getTagData() {

        return this.dataplantao;

    }

    public String getTagCorLocal() {

        return this.corlocal;

    }

}
