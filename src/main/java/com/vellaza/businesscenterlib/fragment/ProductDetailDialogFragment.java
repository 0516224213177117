/*
 * Shows one product in a full-screen dialog and lets the user change how many units of it are in
 * the cart. onCreate reads the product, its list positions and a mode flag from the arguments, and
 * onCreateView inflates the layout and hands it to bindViews. bindViews fills the name, prices,
 * description, image pager and count controls, and routes every clickable view to onClick. Each
 * count change edits the product's stored count in place and pushes the money difference to the
 * host activity through its increase or decrease total calls and then a refresh. The summary flag
 * decides whether the host is cast to CategoriesSummaryActivity or CategoriesListPaymentActivity.
 * Increases first ask the host for the projected total and are refused above 1000000.
 */
package com.vellaza.businesscenterlib.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.utils.DrawableUtils;
import com.vellaza.baselib.utils.PriceUtils;
import com.vellaza.baselib.util.EventLogger;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity;
import com.vellaza.businesscenterlib.activity.CategoriesSummaryActivity;
import com.vellaza.businesscenterlib.adapter.ProductImagePagerAdapter;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextInputEditText;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ProductDetailDialogFragment extends DialogFragment implements View.OnClickListener {

    private ViewPager viewPager;
    CircleIndicator pageIndicator;
    private ImageView chevronRight, chevronLeft;
    private ApplicationButton addButton;
    private LinearLayout countLayout, inputCountLayout, cancelInputLayout, saveCountLayout;
    private ApplicationTextInputEditText countTextView, countEditText;
    /**
     * When true, the dialog opens with the typed-count row showing and the keyboard requested,
     * even if the product already has a count.
     */
    boolean focusable;
    /**
     * Working count shared by the click handlers and saveQuantity; the plus and minus steps reload
     * it from the product before changing it.
     */
    int quantity = 0;
    /**
     * Together with childPosition, this is passed back unchanged to the host's updateProductCount
     * so it can find the product's row.
     */
    int groupPosition;
    int childPosition;
    /**
     * Chooses which host activity class every cast in this class uses; a host of the other class
     * fails with a ClassCastException.
     */
    boolean summary = false;
    /**
     * Comes from the arguments; its product_count is the count this dialog reads and writes
     * directly.
     */
    private Product product;
    /**
     * Used only when removeProduct is called in summary mode.
     */
    List<Product> products;


    /**
     * Asks for the keyboard only when the input method reports an active view, as hideKeyboard
     * below does.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // to temporarily hide the keyboard
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Must run after onCreate has set product, and while getDialog() is non-null, because the
     * focusable branch reaches into the dialog window.
     */
    private void bindViews(View view) {

        pageIndicator = view.findViewById(R.id.pagerCircleIndicator);
        RelativeLayout rlImageChevron = view.findViewById(R.id.rlImageChevron);

        ApplicationTextView txtProductName = view.findViewById(R.id.txtProductName);
        ApplicationTextView txtProductPrice = view.findViewById(R.id.txtProductPrice);
        LinearLayout llPriceLayout = view.findViewById(R.id.llPriceLayout);

        LinearLayout llDiscountPriceLayout = view.findViewById(R.id.llDiscountPriceLayout);
        ApplicationTextView txtDiscountPrice = view.findViewById(R.id.txtDiscountPrice);

        ApplicationTextView txtProductDetail = view.findViewById(R.id.txtProductDetail);
        ImageView imgDefaultImage = view.findViewById(R.id.imgDefaultImage);
        countTextView = view.findViewById(R.id.txtCount);
        countTextView.setOnClickListener(this);
        countEditText = view.findViewById(R.id.edtCount);
        countLayout = view.findViewById(R.id.llCount);
        inputCountLayout = view.findViewById(R.id.llInputCount);

        LinearLayout llImgAddContainer = view.findViewById(R.id.llImgAddContainer);

        LinearLayout llImgMinusContainer = view.findViewById(R.id.llImgMinusContainer);

        cancelInputLayout = view.findViewById(R.id.llCancelInput);
        saveCountLayout = view.findViewById(R.id.llImgSaveCount);

        llImgAddContainer.setBackground(DrawableUtils.createSelector(getContext().getResources().getColor(R.color.primary_color_three)));
        llImgAddContainer.setOnClickListener(this);

        llImgMinusContainer.setBackground(DrawableUtils.createSelector(getContext().getResources().getColor(R.color.primary_color_three)));
        llImgMinusContainer.setOnClickListener(this);

        StateListDrawable cancelInputShape = DrawableUtils.createSelector(getContext().getResources().getColor(R.color.primary_color_danger));
        cancelInputLayout.setBackground(cancelInputShape);
        cancelInputLayout.setOnClickListener(this);

        StateListDrawable saveCountShape = DrawableUtils.createSelector(getContext().getResources().getColor(R.color.primary_color_one));
        saveCountLayout.setBackground(saveCountShape);
        saveCountLayout.setOnClickListener(this);

        txtProductName.setText(product.getName());
        // A null or zero price hides the whole price row rather than showing a formatted zero; the
        // display price below follows the same rule.
        if (product.getPrice() != null && product.getPrice() != 0) {
            llPriceLayout.setVisibility(View.VISIBLE);
            txtProductPrice.setText(PriceUtils.formatPrice(
                    product.getPrice()
            ));
        } else {
            llPriceLayout.setVisibility(View.GONE);
        }

        if (product.getDisplay_price() != null && product.getDisplay_price() != 0) {
            llDiscountPriceLayout.setVisibility(View.VISIBLE);
            txtDiscountPrice.setText(PriceUtils.formatPrice(product.getDisplay_price()));
        } else {
            llDiscountPriceLayout.setVisibility(View.GONE);
        }


        if (product.getDescription() != null && !product.getDescription().equals("")) {
            txtProductDetail.setVisibility(View.VISIBLE);
            txtProductDetail.setText(product.getDescription());
        } else {
            txtProductDetail.setVisibility(View.GONE);
        }

        viewPager = view.findViewById(R.id.viewpagerImage);


        // Image cases: a null or empty list shows the default image; one image shows the pager
        // without the indicator or chevrons; two or more show both.
        if (product.getDocumentList() != null && product.getDocumentList().size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            imgDefaultImage.setVisibility(View.GONE);

            if (product.getDocumentList().size() > 1) {
                pageIndicator.setVisibility(View.VISIBLE);
                rlImageChevron.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
                rlImageChevron.setVisibility(View.GONE);
            }

            ProductImagePagerAdapter productImagePagerAdapter = new ProductImagePagerAdapter(getChildFragmentManager(), product.getDocumentList());
            viewPager.setAdapter(productImagePagerAdapter);
            pageIndicator.setViewPager(viewPager);
        } else {
            viewPager.setVisibility(View.GONE);
            imgDefaultImage.setVisibility(View.VISIBLE);
        }

        chevronRight = view.findViewById(R.id.imgChevronRight);
        chevronRight.setOnClickListener(this);
        chevronLeft = view.findViewById(R.id.imgChevronLeft);
        // The pager starts on page 0, so the left chevron starts hidden, and the page listener
        // shows it later.
        chevronLeft.setVisibility(View.GONE);
        chevronLeft.setOnClickListener(this);

        ImageView imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        ImageView imgMinus = view.findViewById(R.id.imgMinus);
        imgMinus.setOnClickListener(this);
        ImageView imgAdd = view.findViewById(R.id.imgAdd);
        imgAdd.setOnClickListener(this);

        addButton = view.findViewById(R.id.btnAdd);
        StateListDrawable primaryShape = DrawableUtils.createButtonDrawable(getResources().getColor(R.color.primary_color_one));
        addButton.setBackground(primaryShape);
        addButton.setOnClickListener(this);

        // A product already in the cart shows the stepper with its count instead of the add
        // button; setSelection puts the cursor after the text, e.g. "3" puts it at position 1.
        if (product.getProduct_count() > 0) {
            addButton.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
            countTextView.setText("" + product.getProduct_count());
            countEditText.setText("" + product.getProduct_count());
            countEditText.setSelection(countEditText.getText().length());
        } else {
            addButton.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
        }

        // Runs after the count branch so that it overrides it, replacing the stepper with the
        // input row even when the count is above zero.
        if (focusable) {
            inputCountLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
            countEditText.setFocusable(true);
            countEditText.requestFocus();
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        countEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard(getActivity(), view);
                }
            }
        });

        // Only onPageSelected acts. It hides the left chevron on page 0 and the right one on the
        // last page. For example, with 3 images, page 2 hides the right chevron.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager.getCurrentItem() == 0) {
                    chevronLeft.setVisibility(View.GONE);
                } else {
                    chevronLeft.setVisibility(View.VISIBLE);
                }

                // The right chevron is only toggled when there are at least two images; with one
                // image its container is already hidden.
                if (product.getDocumentList() != null && product.getDocumentList().size() > 1) {
                    if (viewPager.getCurrentItem() == product.getDocumentList().size() - 1) {
                        chevronRight.setVisibility(View.GONE);
                    } else {
                        chevronRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the dialog fragment places the returned view itself;
        // tapping outside the dialog closes it.
        View view = inflater.inflate(R.layout.fragment_popup_products, container, false);
        getDialog().setCanceledOnTouchOutside(true);
        bindViews(view);

        return view;
    }


    /**
     * Removes count units at the given price from the host's running total, then refreshes its
     * display; the minus button calls it with 1.
     */
    public void revertCartQuantity(int count, Float price) {

        if (summary) {
            ((CategoriesSummaryActivity) getActivity()).decreaseTotal(price, count);
            ((CategoriesSummaryActivity) getActivity()).refreshTotal();
        } else {
            ((CategoriesListPaymentActivity) getActivity()).decreaseTotal(price, count);
            ((CategoriesListPaymentActivity) getActivity()).refreshTotal();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When arguments are present they must carry PRODUCT, because its id is logged straight
        // after it is read.
        Bundle args = getArguments();
        if (args != null) {
            this.focusable = args.getBoolean("ISFOCUSABLE");
            this.groupPosition = args.getInt("GROUP_POSITION");
            this.childPosition = args.getInt("CHILD_POSITION");
            product = args.getParcelable("PRODUCT");
            products = args.getParcelableArrayList("PRODUCTS");
            summary = args.getBoolean("isSummary");
            EventLogger.logEvent(getActivity(), "ProductDetailPopUp", String.valueOf(product.getId()), null);
        }
    }

    /**
     * Parses the typed count and works out its difference from the stored count. It checks the
     * projected total, applies the difference to the total, and then writes the count to the
     * product and the host with the flag false. If the field is empty, it checks one unit's price,
     * applies the current quantity field minus the stored count, and notifies with the flag true.
     * Both paths then close the input row. Integer.parseInt throws NumberFormatException on text
     * that is not a plain integer.
     */
    public void saveQuantity() {
        if (!TextUtils.isEmpty(countEditText.getText().toString())) {


            quantity = Integer.parseInt(countEditText.getText().toString());
            Float checkAmount = 0F;
            if (product.getPrice() != null) {
                // The cap check uses the units added beyond the stored count times the unit price,
                // for example (5 - 2) × 250 = 750. A null price leaves the amount at 0, so the
                // check still runs.
                checkAmount = (quantity - product.getProduct_count()) * product.getPrice();
            }
            // the cart total may not go beyond the maximum amount
            Float newTotal = summary ?
                    ((CategoriesSummaryActivity) getActivity()).getTotalWith(checkAmount)
                    : ((CategoriesListPaymentActivity) getActivity()).getTotalWith(checkAmount);
            // The check allows a total equal to the cap. A lower count gives a negative amount,
            // e.g. going from 5 to 2 at 250 gives -750, which always lowers the total.
            if (newTotal <= 1000000) {
                countTextView.setText("" + quantity);
                // The difference has to be applied before setProduct_count, because it is computed
                // from the stored count; doing it afterwards would make it 0.
                applyCartQuantity(quantity - product.getProduct_count(), product.getPrice());
                product.setProduct_count(quantity);
                if (summary)
                    ((CategoriesSummaryActivity) getContext()).updateProductCount(groupPosition, childPosition, quantity, false);
                else
                    ((CategoriesListPaymentActivity) getContext()).updateProductCount(groupPosition, childPosition, quantity, false);
            } else
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();


        } else {
            Float newTotal = summary ?
                    ((CategoriesSummaryActivity) getActivity()).getTotalWith(product.getPrice())
                    : ((CategoriesListPaymentActivity) getActivity()).getTotalWith(product.getPrice());
            if (newTotal <= 1000000) {
                applyCartQuantity(quantity - product.getProduct_count(), product.getPrice());
                if (summary)
                    ((CategoriesSummaryActivity) getContext()).updateProductCount(groupPosition, childPosition, quantity, true);
                else
                    ((CategoriesListPaymentActivity) getContext()).updateProductCount(groupPosition, childPosition, quantity, true);
            } else
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
        }
        // Both the accepted and the refused outcomes end by hiding the keyboard and returning to
        // the stepper view.
        hideKeyboard(getActivity(), saveCountLayout);
        inputCountLayout.setVisibility(View.GONE);
        countLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds count units at the given price to the host's running total, then refreshes it.
     * saveQuantity may pass a negative count, which lowers the total.
     */
    public void applyCartQuantity(int count, Float price) {

        if (summary) {
            ((CategoriesSummaryActivity) getActivity()).increaseTotal(price, count);
            ((CategoriesSummaryActivity) getActivity()).refreshTotal();
        } else {
            ((CategoriesListPaymentActivity) getActivity()).increaseTotal(price, count);
            ((CategoriesListPaymentActivity) getActivity()).refreshTotal();
        }

    }

    /**
     * Builds an untitled dialog with a white background that fills the screen. The view returned
     * by onCreateView then becomes its content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = RelativeLayout.LayoutParams.MATCH_PARENT;

        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(width, height);
        return dialog;
    }

    /**
     * Subtracts count units at the product's price. In summary mode the host total is then
     * refreshed, while in list mode the host is told the row's count is now 0.
     */
    public void resetCartQuantity(int count) {
        if (summary) {
            ((CategoriesSummaryActivity) getActivity()).decreaseTotal(product.getPrice(), count);
            ((CategoriesSummaryActivity) getActivity()).refreshTotal();
        } else {
            ((CategoriesListPaymentActivity) getActivity()).decreaseTotal(product.getPrice(), count);
            ((CategoriesListPaymentActivity) getActivity()).updateProductCount(groupPosition, childPosition, 0, true);
        }
    }

    @Override
    public void onClick(View view) {
        // Every clickable view sends its click here, and the view id picks the action.
        int id = view.getId();
        // Plus adds one unit only if the host's total with one more unit price stays within the
        // cap. For example, a count of 2 at 100 becomes 3 and the total rises by 100; above the
        // cap only a toast appears.
        if (id == R.id.llImgAddContainer || id == R.id.imgAdd) {
            quantity = product.getProduct_count();

            Float newTotal = summary ?
                    ((CategoriesSummaryActivity) getActivity()).getTotalWith(product.getPrice())
                    : ((CategoriesListPaymentActivity) getActivity()).getTotalWith(product.getPrice());
            if (newTotal <= 1000000) {
                quantity = product.getProduct_count();
                quantity++;
                product.setProduct_count(quantity);
                countTextView.setText("" + quantity);
                applyCartQuantity(1, product.getPrice());
            } else
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.llImgMinusContainer || id == R.id.imgMinus) {
            // Minus at a count of 1 or less sets the count to 0 and swaps the stepper back to the
            // add button; one unit's price is subtracted in both branches.
            quantity = product.getProduct_count();
            if (quantity <= 1) {
                quantity = 0;
                product.setProduct_count(quantity);
                addButton.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.GONE);
            } else {
                quantity--;
                product.setProduct_count(quantity);
                countTextView.setText("" + quantity);
            }
            revertCartQuantity(1, product.getPrice());
        } else if (id == R.id.btnAdd) {
            // The add button puts the first unit in the cart, with the same cap check as plus, and
            // sets the count to exactly 1.
            Float newTotal = summary ?
                    ((CategoriesSummaryActivity) getActivity()).getTotalWith(product.getPrice())
                    : ((CategoriesListPaymentActivity) getActivity()).getTotalWith(product.getPrice());
            if (newTotal <= 1000000) {
                addButton.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                quantity = 1;
                product.setProduct_count(quantity);
                countTextView.setText("" + quantity);
                applyCartQuantity(1, product.getPrice());
            } else
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.llCancelInput) {
            // Cancel only closes the input row; the typed text stays in the field and neither the
            // product count nor the total changes.
            hideKeyboard(getActivity(), cancelInputLayout);
            inputCountLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.llImgSaveCount) {
            // an empty input is treated as a count of zero
            if (countEditText.getText() == null || countEditText.getText().length() == 0) {
                // Both fields are written as "0" so that the parse below reads 0 and the zero
                // branch runs too. In summary mode the product is removed from the host list at
                // childPosition; otherwise the total drops by the stored count.
                quantity = 0;
                countTextView.setText("" + quantity);
                countEditText.setText("" + quantity);
                if (summary)
                    ((CategoriesSummaryActivity) getActivity()).removeProduct(products, childPosition);
                else
                    resetCartQuantity(product.getProduct_count());

            }
            quantity = Integer.parseInt(countEditText.getText().toString());
            // A nonzero typed count goes through saveQuantity. Zero clears the product and
            // subtracts the count still shown in the text view, e.g. a shown 4 at 50 takes 200
            // off. After the empty-input path that view holds 0, so nothing more is subtracted.
            if (quantity != 0) {
                saveQuantity();
            } else {
                quantity = 0;
                product.setProduct_count(quantity);
                addButton.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.GONE);
                inputCountLayout.setVisibility(View.GONE);
                if (countTextView.getText().toString() != null) {
                    resetCartQuantity(Integer.parseInt(countTextView.getText().toString()));
                }
            }
        } else if (id == R.id.txtCount) {
            // Tapping the shown count copies it into the editor and swaps the stepper for the
            // input row.
            if (!TextUtils.isEmpty(countTextView.getText().toString()))
                countEditText.setText(countTextView.getText().toString());

            countEditText.setFocusable(true);
            countLayout.setVisibility(View.GONE);
            inputCountLayout.setVisibility(View.VISIBLE);

        } else if (id == R.id.imgChevronLeft) {
            int prevItem = viewPager.getCurrentItem();
            // The left chevron does nothing on the first page.
            if (prevItem <= 0) return;
            viewPager.setCurrentItem(prevItem - 1);

        } else if (id == R.id.imgChevronRight) {
            // The right chevron moves forward one page; the page listener hides it once the last
            // page is reached.
            int nextItem = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(nextItem);

        } else if (id == R.id.imgClose) {
            // Closing does not undo any count changes, because each change has already been pushed
            // to the host.
            getDialog().dismiss();
        }

    }
}
