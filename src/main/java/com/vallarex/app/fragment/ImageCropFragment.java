package com.vallarex.app.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallarex.nktt.R;

/**
 * Crops one picture (written from its caller ImageActivity; the class was missing): shows the
 * picture under "imagePath" and, on confirm, hands the host the largest centred square of it.
 */
public class ImageCropFragment extends BaseFragment {

    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_crop_fragment, container, false);
        bitmap = BitmapFactory.decodeFile(getArguments().getString("imagePath"));
        ((ImageView) view.findViewById(R.id.image_view_crop)).setImageBitmap(bitmap);
        view.findViewById(R.id.text_view_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) {
                    return;
                }
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
                ((ImageCropListener) activity).onCropped(cropped);
            }
        });
        return view;
    }
}
