/*
 * Holds typed references to the views of the subscription layout: a ScrollView root, five purchase
 * buttons, a logo image and two text views. inflate builds the view tree with no parent and looks
 * up each child by id. Hilt_PremiumSubscriptionFragment passes inflate to its parent as the
 * binding factory. getRoot hands back the ScrollView for display.
 */
package com.fenletix.logbook.feature.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletix.logbook.feature.billing.R;

public final class FragmentSubscriptionBinding implements ViewBinding {
  /**
   * The root is kept so getRoot can return the same view every time without another lookup.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonDonationFiftyEur;

  @NonNull
  public final MaterialButton buttonDonationOneEur;

  @NonNull
  public final MaterialButton buttonDonationTenEur;

  @NonNull
  public final MaterialButton buttonSubscriptionOneMonth;

  @NonNull
  public final MaterialButton buttonSubscriptionOneYear;

  @NonNull
  public final AppCompatImageView imageLogo;

  @NonNull
  public final MaterialTextView textDonationTotal;

  @NonNull
  public final MaterialTextView textTop;

  public FragmentSubscriptionBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonDonationFiftyEur, @NonNull MaterialButton buttonDonationOneEur,
      @NonNull MaterialButton buttonDonationTenEur,
      @NonNull MaterialButton buttonSubscriptionOneMonth,
      @NonNull MaterialButton buttonSubscriptionOneYear, @NonNull AppCompatImageView imageLogo,
      @NonNull MaterialTextView textDonationTotal, @NonNull MaterialTextView textTop) {
    this.rootView = rootView;
    this.buttonDonationFiftyEur = buttonDonationFiftyEur;
    this.buttonDonationOneEur = buttonDonationOneEur;
    this.buttonDonationTenEur = buttonDonationTenEur;
    this.buttonSubscriptionOneMonth = buttonSubscriptionOneMonth;
    this.buttonSubscriptionOneYear = buttonSubscriptionOneYear;
    this.imageLogo = imageLogo;
    this.textDonationTotal = textDonationTotal;
    this.textTop = textTop;
  }

  // Inflates the subscription layout and binds its views.
  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root tag's layout params are not applied
    // until the caller adds the view to a container.
    View root = inflater.inflate(R.layout.fragment_subscription, null, false);
    // The cast throws ClassCastException unless the layout's top element is a ScrollView.
    // findViewById returns null for any id the layout lacks, so these ids must match the layout
    // for the @NonNull fields to hold.
    return new FragmentSubscriptionBinding((ScrollView) root,
        root.findViewById(R.id.button_donation_fifty_eur),
        root.findViewById(R.id.button_donation_one_eur),
        root.findViewById(R.id.button_donation_ten_eur),
        root.findViewById(R.id.button_subscription_one_month),
        root.findViewById(R.id.button_subscription_one_year),
        root.findViewById(R.id.image_logo),
        root.findViewById(R.id.text_donation_total),
        root.findViewById(R.id.text_top));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
