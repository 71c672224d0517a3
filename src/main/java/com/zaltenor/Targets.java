/*
 * Holds a fixed list of 66 classes in one public array. Most are types named as targets, drawn
 * from many packages, together with ServiceRegistry and az. The code only lists Class objects and
 * creates no instances. The order runs through several alphabetical sequences rather than one
 * sorted one (Acorn follows Zephyr), so a lookup by name needs a linear scan.
 */
package com.zaltenor;

import com.acorn.AcornTarget;
import com.amethyst.AmethystTarget;
import com.anchor.bay.AnchorTarget;
import com.basil.BasilTarget;
import com.beacon.cove.BeaconTarget;
import com.birch.BirchTarget;
import com.cedar.dale.CedarTarget;
import com.clover.CloverTarget;
import com.cobalt.CobaltTarget;
import com.dahlia.DahliaTarget;
import com.delta.fjord.DeltaTarget;
import com.dune.DuneTarget;
import com.egret.EgretTarget;
import com.elm.ElmTarget;
import com.ember.glade.EmberTarget;
import com.falcon.harbor.FalconTarget;
import com.fern.FernTarget;
import com.flint.FlintTarget;
import com.garnet.inlet.GarnetTarget;
import com.ginger.GingerTarget;
import com.granite.GraniteTarget;
import com.harvest.jetty.HarvestTarget;
import com.hazel.HazelTarget;
import com.heron.HeronTarget;
import com.indigo.knoll.IndigoTarget;
import com.iris.IrisTarget;
import com.ivory.IvoryTarget;
import com.jade.JadeTarget;
import com.jasper.JasperTarget;
import com.juniper.JuniperTarget;
import com.kelp.KelpTarget;
import com.kestrel.KestrelTarget;
import com.lantern.LanternTarget;
import com.lark.LarkTarget;
import com.libimg.ImageTarget;
import com.lotus.LotusTarget;
import com.maple.MapleTarget;
import com.marble.MarbleTarget;
import com.moss.MossTarget;
import com.nectar.NectarTarget;
import com.nickel.NickelTarget;
import com.nutmeg.NutmegTarget;
import com.onyx.OnyxTarget;
import com.opal.OpalTarget;
import com.orchid.OrchidTarget;
import com.pebble.PebbleTarget;
import com.pine.PineTarget;
import com.poplar.PoplarTarget;
import com.quartz.QuartzTarget;
import com.quill.QuillTarget;
import com.raven.RavenTarget;
import com.reed.ReedTarget;
import com.reyun.tracking.utils.az;
import com.saffron.SaffronTarget;
import com.quatavan.ServiceRegistry;
import com.sparrow.SparrowTarget;
import com.thistle.ThistleTarget;
import com.tulip.TulipTarget;
import com.umber.UmberTarget;
import com.urchin.UrchinTarget;
import com.vale.ValeTarget;
import com.violet.VioletTarget;
import com.walnut.WalnutTarget;
import com.willow.WillowTarget;
import com.yarrow.YarrowTarget;
import com.zephyr.ZephyrTarget;

/**
 * Because clzz is an instance field, each new Targets builds its own array, and a change to one
 * instance's array is not seen through another.
 */
public class Targets {
    /**
     * Raw Class elements let unrelated types share one array without a common supertype. A .class
     * literal does not initialize its class, so building this array does not build
     * ServiceRegistry's service map. That happens on first use, such as reading sServices. Index 0
     * is AnchorTarget and index 65, the last, is PineTarget, with ServiceRegistry at 45 and az at
     * 63. Code that relies on these positions must change when entries are added, removed or
     * reordered. Every entry is a distinct class.
     */
    public Class[] clzz = {
            AnchorTarget.class,
            BeaconTarget.class,
            CedarTarget.class,
            DeltaTarget.class,
            EmberTarget.class,
            FalconTarget.class,
            GarnetTarget.class,
            HarvestTarget.class,
            IndigoTarget.class,
            JasperTarget.class,
            KestrelTarget.class,
            LanternTarget.class,
            MapleTarget.class,
            NectarTarget.class,
            OrchidTarget.class,
            PebbleTarget.class,
            QuartzTarget.class,
            RavenTarget.class,
            SaffronTarget.class,
            ThistleTarget.class,
            UmberTarget.class,
            VioletTarget.class,
            WillowTarget.class,
            YarrowTarget.class,
            ZephyrTarget.class,
            AcornTarget.class,
            BirchTarget.class,
            CobaltTarget.class,
            DuneTarget.class,
            ElmTarget.class,
            FernTarget.class,
            GraniteTarget.class,
            ImageTarget.class,
            HeronTarget.class,
            IrisTarget.class,
            JuniperTarget.class,
            KelpTarget.class,
            LotusTarget.class,
            MarbleTarget.class,
            NutmegTarget.class,
            OnyxTarget.class,
            PoplarTarget.class,
            QuillTarget.class,
            ReedTarget.class,
            SparrowTarget.class,
            ServiceRegistry.class,
            TulipTarget.class,
            UrchinTarget.class,
            ValeTarget.class,
            WalnutTarget.class,
            AmethystTarget.class,
            BasilTarget.class,
            CloverTarget.class,
            DahliaTarget.class,
            EgretTarget.class,
            FlintTarget.class,
            GingerTarget.class,
            HazelTarget.class,
            IvoryTarget.class,
            JadeTarget.class,
            LarkTarget.class,
            MossTarget.class,
            NickelTarget.class,
            az.class,
            OpalTarget.class,
            PineTarget.class
    };
}
