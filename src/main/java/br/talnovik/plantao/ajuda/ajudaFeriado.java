package br.talnovik.plantao.ajuda;

import br.talnovik.plantao.R;

/**
 * Help page of the holidays, opened from its info menu.
 */
public class ajudaFeriado extends ajudaplantao {

    @Override
    protected int texto() {
        return R.string.txtajudaferiado;
    }
}
