/*
 * Keeps references to the views of one list row: name and date text, a SmartImageView, and an
 * optional download icon. Rows can then be updated through these references without looking the
 * views up again.
 */
package com.mivalin.utopiaplayer.object;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivalin.utopiaplayer.utils.SmartImageView;

public class VideoFileHolder {
	private TextView tv_nome;
    private TextView tv_date;
	private SmartImageView iw_img;
	/**
	 * Set only by the four-argument constructor, otherwise null; its accessors are private, so
	 * only this class can reach it.
	 */
	private ImageView iw_dwn;

	public VideoFileHolder(TextView tv_nome, SmartImageView iw_img, TextView tv_date) {
		this.tv_nome = tv_nome;
		this.iw_img = iw_img;
		this.tv_date = tv_date;
	}         
	
	public VideoFileHolder(TextView tv_nome, SmartImageView iw_img, TextView tv_date, ImageView im_dwn) {
		this.tv_nome = tv_nome;
		this.iw_img = iw_img;
		this.setIw_dwn(im_dwn);
		this.tv_date = tv_date;
	}         

	public SmartImageView getIwImg() {
		return iw_img;
	}

	public void setIwImg(SmartImageView iw_img) {
		this.iw_img = iw_img;
	}

	public TextView getTvDate() {
		return tv_date;
	}

	public void setTvDate(TextView tv_date) {
		this.tv_date = tv_date;
	}

	public TextView getTvNome() {
		return tv_nome;
	}

	public void setTvNome(TextView tv_nome) {
		this.tv_nome = tv_nome;
	}

	private ImageView getIw_dwn() {
		return iw_dwn;
	}

	private void setIw_dwn(ImageView iw_dwn) {
		this.iw_dwn = iw_dwn;
	}

}
