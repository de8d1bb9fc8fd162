/*
 * Plain data holder for one row whose column names are listed in colunas. Every field is public,
 * so the setters and getters are just another way to reach the same values, and nothing checks or
 * converts them. The field total is carried alongside the stored columns; it is filled only
 * through the constructors or by direct field access.
 */
package br.talnovik.plantao.model;

public class TabLocal {

    public long id;

    public String nome;

    public String cor;

    public String sigla;

    public String hora_entrada;

    public String hora_saida;

    public float valor;

    public String observacao;

    /**
     * total has no entry in colunas, no setter and no getter.
     */
    public float total;

    /**
     * Names follow the field order from id to observacao, but the time columns are spelled
     * horaentrada and horasaida without the underscore the fields use.
     */
    public static String[] colunas = new String[]{

            "_id",

            "nome",

            "cor",

            "sigla",

            "horaentrada",

            "horasaida",

            "valor",

            "observacao"

    };

    public TabLocal() {

    }

    /**
     * Leaves id at its default 0; the other constructor takes id as its first argument.
     */
    public TabLocal(String tagnome, String tagcor, String tagsigla, String hora_entrada, String hora_saida, float tagvalor, String tagObservacao, float total) {

        this.nome = tagnome;

        this.cor = tagcor;

        this.sigla = tagsigla;

        this.hora_entrada = hora_entrada;

        this.hora_saida = hora_saida;

        this.valor = tagvalor;

        this.observacao = tagObservacao;

        this.total = total;

    }

    public TabLocal(long tagid, String tagnome, String tagcor, String tagsigla, String hora_entrada, String hora_saida, float tagvalor, String tagObservacao, float total) {

        this.id = tagid;

        this.nome = tagnome;

        this.cor = tagcor;

        this.sigla = tagsigla;

        this.hora_entrada = hora_entrada;

        this.hora_saida = hora_saida;

        this.valor = tagvalor;

        this.observacao = tagObservacao;

        this.total = total;

    }

    public void setId(long id) {

        this.id = id;

    }

    public void setNome(String nome) {

        this.nome = nome;

    }

    public void setCor(String cor) {

        this.cor = cor;

    }

    public void setSigla(String sigla) {

        this.sigla = sigla;

    }

    public void setHora_entrada(String hora_entrada) {

        this.hora_entrada = hora_entrada;

    }

    public void setHora_saida(String hora_saida) {

        this.hora_saida = hora_saida;

    }

    public void setValor(float valor) {

        this.valor = valor;

    }

    public void setObservacao(String observacao) {

        this.observacao = observacao;

    }

    public long getId() {

        return this.id;

    }

    public String getNome() {

        return this.nome;

    }

    public String getCor() {

        return this.cor;

    }

    public String getSigla() {

        return this.sigla;

    }

    public String getHora_entrada() {

        return this.hora_entrada;

    }

    public String getHora_saida() {

        return this.hora_saida;

    }

    /**
     * Autoboxes the primitive valor into a Float, so the result is never null.
     */
    public Float getValor() {

        return this.valor;

    }

    public String getObservacao() {

        return this.observacao;

    }

}
