/*
 * Pairs a name with a description; setters are package-private, so only this package can change
 * them after construction.
 */
package com.mivalin.utopiaplayer.utils;

public class classeOpzioni {
    private String Nome, Descrizione;

    public classeOpzioni(String nome, String descrizione) {
    	Nome = nome;
    	Descrizione = descrizione;
    };

    public String getNome() {
		return Nome;
	}


	void setNome(String nome) {
		Nome = nome;
	}

	public String getDescrizione() {
		return Descrizione;
	}

	void setDescrizione(String descrizione) {
		Descrizione = descrizione;
	}

	
	
}
