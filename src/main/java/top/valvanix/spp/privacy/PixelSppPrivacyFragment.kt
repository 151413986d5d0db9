/*
 * Builds the privacy screen. It binds the layout to a fragment-scoped view model and stores each
 * ad-setting value the view model emits through PixelSppPrivacyMgr. It fills a list from
 * PixelSppPrivacyMgr.sysPermissions and sends the agreement, policy, SDK-list and personal-info
 * row taps to jumpCallback. Set the public flags and callback before the view is created, because
 * onViewCreated reads the flags once. onResume rebinds the permission rows so grants changed
 * elsewhere show up.
 */
package top.valvanix.spp.privacy

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.wandersnail.widget.textview.SwitchButton

import top.valvanix.spp.R
import top.valvanix.spp.databinding.PixelSppPrivacyFragmentBinding

class PixelSppPrivacyFragment : Fragment() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Null-safe because the adapter is only created in onViewCreated; rebinding recomputes
        // each row's enabled flag.
        permissionsAdapter?.notifyDataSetChanged()
    }

    /**
     * Resolves the attribute against the context theme and falls back to black if the theme does
     * not define it. The typed array must be recycled after reading.
     */
    private fun getColorByAttrId(context: Context, @AttrRes attrId: Int): Int {
        val a = context.obtainStyledAttributes(intArrayOf(attrId))
        val c = a.getColor(0, Color.BLACK)
        a.recycle()
        return c
    }

    /**
     * ColorStateList uses the first state set that matches, so the disabled entries come first. A
     * disabled but checked switch therefore gets the faded colour rather than the checked one.
     */
    private fun getSwitchButtonBackColor(@ColorInt color: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        // AND-ing keeps the colour's RGB and caps its alpha. An opaque colour becomes alpha 0x99
        // when disabled and checked, and 0xcc when checked. Unchecked and disabled states use a
        // fixed grey.
        val colors = intArrayOf(
            color and 0x99ffffff.toInt(),
            0xffcccccc.toInt(),
            0xffcccccc.toInt(),
            color and 0xccffffff.toInt(),
            color and 0xccffffff.toInt(),
            0xffcccccc.toInt()
        )
        return ColorStateList(states, colors)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.pixel_spp_privacy_fragment,
            container,
            false
        )

        // Lets bindings in the layout observe view-model data and stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model is returned for every view the fragment
        // creates.
        viewModel = ViewModelProvider(this).get(PixelSppPrivacyViewModel::class.java)

        binding.viewModel = viewModel

        // Copied each time the view is created, so changing the field later has no effect until
        // the view is rebuilt.
        viewModel.showPolicyAndAgreement.value = showPolicyAndAgreement

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // recreated views do not add duplicate writers.
        viewModel.personalAdsEnabled.observe(viewLifecycleOwner, {
            PixelSppPrivacyMgr.setPersonalAdsEnabled(it)
        })

        viewModel.programmaticAdsEnabled.observe(viewLifecycleOwner, {
            PixelSppPrivacyMgr.setProgrammaticAdsEnabled(it)
        })

        // Both switches get the same palette, derived from the theme's colorPrimary.
        binding.switchProgrammaticAds.setBackColor(
            getSwitchButtonBackColor(
                getColorByAttrId(
                    requireContext(),
                    R.attr.colorPrimary
                )
            )
        )
        binding.switchProgrammaticAds.setThumbColor(SwitchButton.getDefaultThumbColor())

        binding.switchPersonalAds.setBackColor(
            getSwitchButtonBackColor(
                getColorByAttrId(
                    requireContext(),
                    R.attr.colorPrimary
                )
            )
        )
        binding.switchPersonalAds.setThumbColor(SwitchButton.getDefaultThumbColor())

        // The adapter holds this exact list instance: assigning a new list to sysPermissions later
        // is not seen, but changing this list and then resuming is.
        permissionsAdapter =
            PixelSppPermissionsAdapter(requireContext(), PixelSppPrivacyMgr.sysPermissions)
        binding.permissionList.layoutManager = LinearLayoutManager(requireContext())
        binding.permissionList.adapter = permissionsAdapter

        binding.layoutAgreement.setOnClickListener {
            jumpCallback?.goUseragreement()
        }

        binding.layoutPolicy.setOnClickListener {
            jumpCallback?.goPolicy()
        }

        // The !! throws if the layout has no view with this id. Visibility is decided once here,
        // from the flag's value at that moment.
        view.findViewById<View>(R.id.layoutSdkList)!!.apply {
            visibility = if (showSdkList) View.VISIBLE else View.GONE
            setOnClickListener { jumpCallback?.goSdkList() }
        }
        view.findViewById<View>(R.id.layoutPersonalInfoList)!!.apply {
            visibility = if (showPersonalInfoCollectionList) View.VISIBLE else View.GONE
            setOnClickListener { jumpCallback?.goPersonalInfoCollectionList() }
        }
    }

    private lateinit var binding: PixelSppPrivacyFragmentBinding

    private lateinit var viewModel: PixelSppPrivacyViewModel

    /**
     * Read only in onViewCreated and copied into the view model there.
     */
    var showPolicyAndAgreement = true

    /** Whether the third-party SDK list row shows; read in onViewCreated like the flag above. */
    var showSdkList = false

    /** Whether the personal-information list row shows; read in onViewCreated. */
    var showPersonalInfoCollectionList = false

    /**
     * May stay null; the row taps then do nothing.
     */
    var jumpCallback: PixelSppJumpCallback? = null

    private var permissionsAdapter: PixelSppPermissionsAdapter? = null
}
