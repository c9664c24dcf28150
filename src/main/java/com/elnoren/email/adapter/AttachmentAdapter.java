/*
 * Binds mail attachments to RecyclerView rows showing an icon, display name and size, and passes
 * row clicks with their position to an optional listener. jpg, png and gif files get a loaded
 * preview; other files get a fixed drawable chosen by file-name suffix.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.utils.ImageLoader2;
import com.elnoren.email.utils.ListUtils;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter {
	
	private Context context; 
	private List<Attachment> attachments;
	private OnItemClickListener listener;
	
	public AttachmentAdapter(Context context, List<Attachment> attachments) {
		this.context = context;
		this.attachments = attachments;
	}
	
	/**
	 * Swaps the list without notifying, so the caller must refresh the adapter afterwards.
	 */
	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	/**
	 * Holders copy the listener when they are created, so set it before rows are built; existing
	 * rows keep the old one.
	 */
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAttachmentHolder(parent, viewType);
	}

	/**
	 * The parent supplies layout params, and attachToRoot is false because RecyclerView attaches
	 * the view itself.
	 */
	public AttachmentViewHolder createAttachmentHolder(ViewGroup parent, int viewType) {
		return new AttachmentViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.item_attachment_added, parent, false), listener);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindAttachmentHolder((AttachmentViewHolder) holder, position);
	}
	
	public void bindAttachmentHolder(AttachmentViewHolder holder, int position) {
		// A null entry leaves the row's previous content in place, since a recycled holder is not
		// cleared first.
		if (!ListUtils.isEmpty(attachments)) {
			if (attachments.get(position) != null) {
				// Suffix checks are case-sensitive and run top to bottom: "photo.JPG" matches none
				// and gets the default icon. getFileName must return non-null for every entry.
				if(attachments.get(position).getFileName().endsWith(".jpg") || 
        				attachments.get(position).getFileName().endsWith(".png")) {
        			ImageLoader2.loadImage(context, holder.icon, attachments.get(position).getFilePath());
        		}else if(attachments.get(position).getFileName().endsWith(".gif")) {
        			ImageLoader2.loadGif(context, holder.icon, attachments.get(position).getFilePath());
				}else if(attachments.get(position).getFileName().endsWith(".doc")
						|| attachments.get(position).getFileName().endsWith(".txt")) {
					holder.icon.setImageResource(R.mipmap.email_word_img);
				}else if(attachments.get(position).getFileName().endsWith(".zip")
					|| attachments.get(position).getFileName().endsWith(".rar")) {
					holder.icon.setImageResource(R.mipmap.email_rar_img);
				}else if(attachments.get(position).getFileName().endsWith(".pdf")) {
					holder.icon.setImageResource(R.mipmap.email_pdf_img);
				}else if(attachments.get(position).getFileName().endsWith(".xlsx")
						|| attachments.get(position).getFileName().endsWith(".xls")){
					holder.icon.setImageResource(R.mipmap.email_attach_excel_icon);
				} else if(attachments.get(position).getFileName().endsWith(".txt")){
					holder.icon.setImageResource(R.mipmap.email_attach_txt_icon);
				} else {
					holder.icon.setImageResource(R.mipmap.email_attach_pic);
				}
				
				holder.nameView.setText(attachments.get(position).getShowName());
				// getFileSize's value goes straight into setText.
				holder.sizeView.setText(attachments.get(position).getFileSize());
			}
		}
	}

	@Override
	public int getItemCount() {
		// The list must be non-null, or this call throws.
		return attachments.size();
	}
	public class AttachmentViewHolder extends RecyclerView.ViewHolder
							implements View.OnClickListener{
		
		private ImageView icon;
		private TextView nameView, sizeView;
		private OnItemClickListener listener;
		
		public AttachmentViewHolder(View itemView, OnItemClickListener listener) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.file_img);
			nameView = (TextView) itemView.findViewById(R.id.file_name);
			sizeView = (TextView) itemView.findViewById(R.id.file_size);
			this.listener = listener;
			itemView.setOnClickListener(this);;
		}

		@Override
		public void onClick(View v) {
			// With no listener set, clicks are ignored; otherwise the row's position at click time
			// is reported.
			if(listener != null) {
				listener.onItemClick(v, getPosition());
			}
		}
		
	}
	
	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}
}
