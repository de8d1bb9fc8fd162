package br.talnovik.plantao.ajuda;

import br.talnovik.plantao.R;

/**
 * Help page of the summary, opened from its info menu.
 */
public class ajudaResumo extends ajudaplantao {

    @Override
    protected int texto() {
        return R.string.txtajudaresumo;
    }
}
